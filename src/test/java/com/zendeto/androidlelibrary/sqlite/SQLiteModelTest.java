/*
 * Exercises the SQLite model classes against the schema from SQLiteHelper: saving, loading,
 * listing, counting and deleting, how keys choose between insert and update, the iBeacon pair
 * pool, the association-log queries, and raw statements that callers run. Rows are written through
 * model setters or compiled INSERT OR REPLACE statements. They are read back through fresh model
 * instances, so every check goes through a query method rather than the object that was saved.
 */
package com.zendeto.androidlelibrary.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets only CoolerSN, QCType and SDCheck, and the model has no key yet, so save inserts a new
     * row.
     */
    private SqLiteQCInfoModel qc(String coolerSN, int qcType) {
        SqLiteQCInfoModel model = new SqLiteQCInfoModel();
        model.setCoolerSN(coolerSN);
        model.setQcType(qcType);
        model.setSDCheck(true);
        return model;
    }

    @Test
    public void modelIsSavedLoadedListedCountedAndDeleted() {
        qc("C1", 1).save(context);
        qc("C2", 2).save(context);
        qc("C3", 2).save(context);
        // count without a where clause counts every row in the table.
        assertEquals(3, new SqLiteQCInfoModel().count(context));

        // the where clause of the QC screens
        List<SqLiteQCInfoModel> online = new SqLiteQCInfoModel().list(context, 0, " QCType = ?", new String[]{"2"});
        assertEquals(2, online.size());
        assertTrue(online.get(0).isSDCheck());

        // a loaded row saved again is updated, not added
        SqLiteQCInfoModel loaded = new SqLiteQCInfoModel().load(context, "CoolerSN = ?", new String[]{"C2"}).get(0);
        // The loaded model keeps its row key, so saving it again updates that row and the count
        // stays at 3.
        loaded.setMessage("OK");
        loaded.save(context);
        assertEquals(3, new SqLiteQCInfoModel().count(context));
        assertEquals("OK", new SqLiteQCInfoModel().load(context, "CoolerSN = ?", new String[]{"C2"}).get(0).getMessage());
        // list(context, 1) returns one of the three rows, while the 0 passed above did not cut
        // down the two matches.
        assertEquals(1, new SqLiteQCInfoModel().list(context, 1).size());

        // a loaded row deletes itself, a fresh model clears the table
        assertEquals(1, loaded.delete(context));
        assertEquals(2, new SqLiteQCInfoModel().list(context).size());
        assertEquals(2, new SqLiteQCInfoModel().delete(context));
        assertTrue(new SqLiteQCInfoModel().list(context).isEmpty());
    }

    @Test
    public void keysDecideInsertOrReplace() {
        // a fresh model with a preset key is inserted under that key, then updated under it
        SqLiteSmartDeviceTypeModel type = new SqLiteSmartDeviceTypeModel();
        // The id is set before the first save, so that save inserts the row under 42 and the
        // second save updates the same row.
        type.setId(42);
        type.setSerialNumberPrefix("FF");
        type.setZIPFileName("a.zip");
        type.save(context);
        type.setBINFileName("b.zip");
        type.save(context);
        List<SqLiteSmartDeviceTypeModel> types = new SqLiteSmartDeviceTypeModel().load(context, " SerialNumberPrefix = ?", new String[]{"FF"});
        assertEquals(1, types.size());
        assertEquals(42, types.get(0).getId());
        assertEquals("b.zip", types.get(0).getZIPFileName());

        // BackgroundService's statement: a repeated SmartDeviceId overwrites the row
        SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
        // This statement has 25 placeholders, and saveStatement binds the model's fields into them
        // in that order. Both passes write SmartDeviceId 7, so REPLACE leaves one row holding the
        // second password. sas2 survives because each pass sets it.
        SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE into WhiteListDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,PasswordFlag,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,CoolerId,LastRecordEventTime,ShippingId,AccessToken,StaticMac,DoubleDoorStatus) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        for (String password : new String[]{"old", "new"}) {
            SqLiteWhiteListDeviceModel device = new SqLiteWhiteListDeviceModel();
            device.setSmartDeviceId(7);
            device.setMacAddress("AA:BB");
            device.setSecondrySASToken("sas2");
            device.setPasswordGroup1(password);
            device.saveStatement(stmt);
        }
        List<SqLiteWhiteListDeviceModel> devices = new SqLiteWhiteListDeviceModel().list(context, 0, "MacAddress = ?", new String[]{"AA:BB"});
        assertEquals(1, devices.size());
        assertEquals("new", devices.get(0).getPasswordGroup1());
        assertEquals("sas2", devices.get(0).getSecondrySASToken());

        // an unassigned row, keyed by SmartDeviceId, deletes only itself
        for (int id = 1; id <= 2; id++) {
            SqLiteUnassignedDeviceModel unassigned = new SqLiteUnassignedDeviceModel();
            unassigned.setSmartDeviceId(id);
            unassigned.setMacAddress("M" + id);
            unassigned.save(context);
        }
        new SqLiteUnassignedDeviceModel().load(context, "SerialNumber = ? OR MacAddress = ?", new String[]{"M1", "M1"}).get(0).delete(context);
        assertEquals(1, new SqLiteUnassignedDeviceModel().count(context));
    }

    @Test
    public void poolGivesUnusedPairsUntilMarkedUsed() {
        SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
        // PoolData takes eight placeholders. The loop adds two unused pairs, 11 and 12, with
        // majors 111 and 112.
        SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE into PoolData " +
                "(BatchId,ClientBeaconId,IBeaconMajor,IBeaconMinor,IBeaconUUID,EddystoneUID," +
                "EddystoneNameSpace,IsUsed) values (?, ?, ?, ?, ?, ?, ?, ?);");
        for (int id = 11; id <= 12; id++) {
            SqLitePoolDataModel pair = new SqLitePoolDataModel();
            pair.setBatchId("B1");
            pair.setClientBeaconId(id);
            pair.setIbeaconMajor(100 + id);
            pair.setIsUsed(0);
            pair.saveStatement(statement);
        }
        // Without a query, the pool returns the first unused pair: 11, with major 111.
        SqLitePoolDataModel first = new SqLitePoolDataModel().getIBeaconPairFromPool(context);
        assertEquals(11, first.getClientBeaconId());
        assertEquals(111, first.getIbeaconMajor());

        // the association marks the pair used ('1' as text); the IsUsed = '0' queries skip it
        assertTrue(new SqLiteBrivotecDeviceModel().updatePoolPairStatus(context, 11, 1));
        // The overload that takes a query runs the caller's SQL, which skips the used pair 11 and
        // finds 12. Marking a pair used does not remove it, so the total stays 2 while only one is
        // unused.
        assertEquals(12, new SqLitePoolDataModel().getIBeaconPairFromPool(context, "select * from PoolData where IsUsed = 0 LIMIT 1").getClientBeaconId());
        assertEquals(1, new SqLitePoolDataModel().count(context, "IsUsed = ?", new String[]{"0"}));
        assertEquals(2, new SqLitePoolDataModel().count(context));

        // Another model class marks pair 12 the same way. With no unused pair left, the pool
        // returns null rather than throwing.
        new SqLiteAssignedDeviceModel().updatePoolPairStatus(context, 12, 1);
        assertNull(new SqLitePoolDataModel().getIBeaconPairFromPool(context));
    }

    @Test
    public void associationLogsGroupByDayAndCount() {
        // Three successes spread over two days and one failure on the later day.
        String[][] rows = {{"S", "2026-12-16 10:00:00.000"}, {"S", "2026-12-17 09:00:00.000"}, {"S", "2026-12-17 11:00:00.000"}, {"F", "2026-12-17 12:00:00.000"}};
        for (String[] row : rows) {
            if (row[0].equals("S")) {
                SqLiteSuccessAssociatedDeviceModel success = new SqLiteSuccessAssociatedDeviceModel();
                success.setCoolerId("C");
                success.setSuccessDateTime(row[1]);
                success.save(context);
            } else {
                SqLiteFailAssignedDeviceModel fail = new SqLiteFailAssignedDeviceModel();
                fail.setFailDateTime(row[1]);
                fail.save(context);
            }
        }
        SqLiteSuccessAssociatedDeviceModel model = new SqLiteSuccessAssociatedDeviceModel();
        // UNION merges the days of both tables and drops duplicates, leaving two days; DESC puts
        // the later day first.
        List<String> days = model.readFirstColumnList(context, "SELECT  strftime('%Y-%m-%d', SuccessDateTime) AS DateTime FROM SuccessAssociatedDevice UNION " +
                "SELECT strftime('%Y-%m-%d', FailDateTime) AS DateTime FROM FailAssignedDevice ORDER BY DateTime DESC");
        assertEquals(2, days.size());
        assertEquals("2026-12-17", days.get(0));

        // the success screen passes the day, the fail screen a whole statement
        assertEquals(2, model.getChildDataList(context, "2026-12-17").size());
        assertEquals(1, new SqLiteFailAssignedDeviceModel().getChildDataList(context, "select * from FailAssignedDevice where FailDateTime like '%2026-12-17%'").size());

        // the overview's counts, selected FROM sqlite_sequence
        HashMap<String, String> counts = model.getTotalSuccessAndFailCount(context, "SELECT distinct (SELECT COUNT(*) FROM  SuccessAssociatedDevice where SuccessDateTime like '%2026-12-17%') AS SuccessCount, "
                + "(SELECT COUNT(*) FROM  FailAssignedDevice where FailDateTime like '%2026-12-17%') AS FailCount FROM sqlite_sequence");
        assertEquals("2", counts.get("SuccessCount"));
        assertEquals("1", counts.get("FailCount"));
    }

    @Test
    public void callersStatementsRunAgainstTheSchema() {
        // These statements are only checked to run against the schema without error; nothing here
        // asserts on what they removed or updated.
        SQLiteDatabase db = SQLiteHelper.getReadableDatabaseInstance(context);
        for (String table : new String[]{"Location", "Coolers", "SmartDeviceType", "WhiteListDevice", "UnassignedDevice", "DeviceCommand", "FactoryAonCheckLog", "SmartDeviceTypeConfig"}) {
            db.execSQL("DELETE FROM " + table);
        }
        db.execSQL("DELETE FROM UnassignedDevice WHERE UserId <> 5");
        db.execSQL("update PoolData SET IsUsed = '0'");

        SqLiteFDEParameterModel fde = new SqLiteFDEParameterModel();
        fde.setName("Temp");
        fde.setId(1);
        // The caller compiles the statement, and saveStatement binds the model into it, with fdeId
        // as the last placeholder.
        fde.saveStatement(db.compileStatement("INSERT OR REPLACE into FDEParameterData (fdeName,fdeKey,fdeUnit,fdeMin,fdeMax,fdeGroup,fdeValue,fdeId) values (?, ?, ?, ?, ?, ?, ?, ?);"));
        SqLiteGMC4V2ParameterModel gmc = new SqLiteGMC4V2ParameterModel();
        gmc.setId(1);
        gmc.saveStatement(db.compileStatement("INSERT OR REPLACE into GMC4V2ParameterData (gmc4v2Name,gmc4v2Key,gmc4v2Unit,gmc4v2Min,gmc4v2Max,gmc4v2Group,gmc4v2Value,gmc4v2Id) values (?, ?, ?, ?, ?, ?, ?, ?);"));
        assertEquals(1, new SqLiteFDEParameterModel().count(context, "fdeName = ?", new String[]{"Temp"}));
        assertEquals(1, new SqLiteGMC4V2ParameterModel().count(context));

        SqLiteEMDParameterModel emd = new SqLiteEMDParameterModel();
        emd.setId(30);
        emd.save(context);
        // This count takes a where clause with the value built into the text and no arguments.
        assertEquals(1, new SqLiteEMDParameterModel().count(context, "Id = " + 30));

        SqLiteFactoryDeviceType deviceType = new SqLiteFactoryDeviceType();
        deviceType.setManufactureId(3);
        deviceType.save(context);
        // setManufactureId is read back through the ManufacturerId column.
        assertEquals(1, new SqLiteFactoryDeviceType().list(context, 0, "ManufacturerId = ? ", new String[]{"3"}).size());

        SqLiteSmartDeviceTypeConfigModel config = new SqLiteSmartDeviceTypeConfigModel();
        config.setSmartDeviceTypeId(9);
        config.setClientId(4);
        config.setConfiguration("{}");
        config.save(context);
        // The text passed to setConfiguration comes back from getSmartDeviceTypeConfig on the row
        // matched by both keys.
        assertEquals("{}", new SqLiteSmartDeviceTypeConfigModel().load(context, " SmartDeviceTypeId = ? and ClientId = ?", new String[]{"9", "4"}).get(0).getSmartDeviceTypeConfig());
    }
}
