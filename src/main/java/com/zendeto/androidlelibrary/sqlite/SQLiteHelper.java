/*
 * Opens the library's single SQLite file and lays out its schema. getInstance keeps one helper per
 * application context, and replaces and closes the previous helper when a different application
 * context arrives. Each public getter goes through getInstance to getWritableDatabase. The first
 * open of a new file runs onCreate, which builds every table. onUpgrade leaves an existing file as
 * it is.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's database: one helper for the process, holding every table the row models and
 * their callers use. Both instance getters hand out the same open, writable database; callers never
 * close it.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    // The name and version Utils.copyDBToLocal and Utils.getDBVersion give the database file.
    private static final String DATABASE_NAME = "smartcooler.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a new file (version 0)
     * gets onCreate, a file with a lower version goes through onUpgrade and is then stamped 79,
     * and a file with a higher version reaches the default onDowngrade, which throws.
     */
    private static final int DATABASE_VERSION = 79;

    /**
     * Read and replaced only inside the synchronized getInstance, so two threads cannot build two
     * helpers at once.
     */
    private static SQLiteHelper instance;

    /**
     * Compared by identity in getInstance to tell whether the caller belongs to the same
     * application as this helper.
     */
    private final Context appContext;

    private SQLiteHelper(Context appContext) {
        // The file is not opened here; SQLiteOpenHelper opens it on the first getWritableDatabase
        // call.
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    private static synchronized SQLiteHelper getInstance(Context context) {
        // Taking the application context keeps an Activity or Service from being held by the
        // static helper, and gives the identity check one stable object per application.
        Context appContext = context.getApplicationContext();
        // A new application (a new process, or a new test run in one JVM) gets its own helper.
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                // Closing the old helper closes its open database, so any SQLiteDatabase or Cursor
                // obtained from it earlier stops working.
                instance.close();
            }
            instance = new SQLiteHelper(appContext);
        }
        return instance;
    }

    public static SQLiteDatabase getReadableDatabaseInstance(Context context) {
        // SQLiteOpenHelper caches the database it opens, so every call after the first returns the
        // same object. The first call can run onCreate and is the slow one.
        return getInstance(context).getWritableDatabase();
    }

    public static SQLiteDatabase getWritableDatabaseInstance(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside one transaction. If any CREATE below throws, none
        // of the tables is kept and the version is not stamped, so the next open tries again.
        db.execSQL("CREATE TABLE AssignedDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceId INTEGER, CoolerId TEXT, TechnicalId TEXT, MacAddress TEXT, StoreId INTEGER, AssociatedOn TEXT, ClientId INTEGER, PoolId INTEGER, IBeaconMajor TEXT, IBeaconMinor TEXT, IBeaconUUID TEXT, EddystoneUID TEXT, EddystoneNameSpace TEXT, IsPluginConncted TEXT)");
        // StoreId INTEGER PRIMARY KEY is the rowid itself, so a model keyed on StoreId saves with
        // the store's own number as the row id.
        db.execSQL("CREATE TABLE Location (StoreId INTEGER PRIMARY KEY, StoreName TEXT, Latitude TEXT, Longitude TEXT, Address TEXT, Country TEXT, Email TEXT, Phone TEXT, Mobile TEXT, OutletCode TEXT, IsApproved INTEGER, CreatedAt INTEGER, UpdatedAt INTEGER)");
        db.execSQL("CREATE TABLE Coolers (Id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE DeviceCommand (Id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE SmartDeviceType (Id INTEGER PRIMARY KEY, SmartDeviceTypeId INTEGER, Name TEXT, HasCabinetHealth INTEGER, HasPowerSensor INTEGER, HasGPS INTEGER, HasVision INTEGER, Reference TEXT, SerialNumberPrefix TEXT, HwMajor INTEGER, HwMinor INTEGER, LatestFirmware REAL, CreatedOn TEXT, ModifiedOn TEXT, FileName TEXT, LatestSTMFirmware REAL, STMFileName TEXT, MacAddressFrom TEXT, MacAddressTo TEXT, ZIPFileName TEXT)");
        // Keyed on SmartDeviceId as the rowid, so each device id holds at most one row here.
        db.execSQL("CREATE TABLE WhiteListDevice (SmartDeviceId INTEGER PRIMARY KEY, SmartDeviceTypeId INTEGER, SerialNumber TEXT, MacAddress TEXT, IBeaconUuid TEXT, IBeaconMajor INTEGER, IBeaconMinor INTEGER, EddystoneUid TEXT, EddystoneNameSpace TEXT, EddystoneURL TEXT, PrimarySASToken TEXT, SecondarySASToken TEXT, PasswordFlag INTEGER, DefaultPassword TEXT, PasswordGroup1 TEXT, PasswordGroup2 TEXT, PasswordGroup3 TEXT, PasswordGroup4 TEXT, PasswordGroup5 TEXT, CoolerId TEXT, LastRecordEventTime TEXT, ShippingId TEXT, AccessToken TEXT, StaticMac TEXT, DoubleDoorStatus TEXT)");
        db.execSQL("CREATE TABLE UnassignedDevice (SmartDeviceId INTEGER PRIMARY KEY, SmartDeviceTypeId INTEGER, SerialNumber TEXT, MacAddress TEXT, IBeaconUuid TEXT, IBeaconMajor INTEGER, IBeaconMinor INTEGER, EddystoneUid TEXT, EddystoneNameSpace TEXT, EddystoneURL TEXT, PrimarySASToken TEXT, SecondarySASToken TEXT, UserId INTEGER, DefaultPassword TEXT, PasswordGroup1 TEXT, PasswordGroup2 TEXT, PasswordGroup3 TEXT, PasswordGroup4 TEXT, PasswordGroup5 TEXT, LastRecordEventTime TEXT, ShippingId TEXT, AccessToken TEXT, StaticMac TEXT)");
        // IsUsed has integer affinity, so the '0'/'1' texts callers write and compare become 0/1.
        db.execSQL("CREATE TABLE PoolData (BatchId TEXT, ClientBeaconId INTEGER PRIMARY KEY, IBeaconMajor INTEGER, IBeaconMinor INTEGER, IBeaconUUID TEXT, EddystoneUID TEXT, EddystoneNameSpace TEXT, IsUsed INTEGER)");
        db.execSQL("CREATE TABLE SmartDeviceTypeConfig (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceTypeId INTEGER, SmartDeviceType TEXT, ClientId INTEGER, Client TEXT, Reference TEXT, SerialNumberPrefix TEXT, HwMajor INTEGER, HwMinor INTEGER, LatestFirmware REAL, SmartDeviceTypeConfig TEXT)");
        // The association logs use AUTOINCREMENT, so sqlite_sequence has rows once one is written
        // (the association overview counts are selected FROM sqlite_sequence).
        db.execSQL("CREATE TABLE SuccessAssociatedDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, CoolerId TEXT, MacAddress TEXT, StoreId INTEGER, SmartDeviceId INTEGER, AssociatedOn TEXT, Response TEXT, SuccessDateTime TEXT)");
        // Mirrors SuccessAssociatedDevice except for the date column, FailDateTime.
        db.execSQL("CREATE TABLE FailAssignedDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, CoolerId TEXT, MacAddress TEXT, StoreId INTEGER, SmartDeviceId INTEGER, AssociatedOn TEXT, Response TEXT, FailDateTime TEXT)");
        db.execSQL("CREATE TABLE FactoryAonCheckLog (Id INTEGER PRIMARY KEY AUTOINCREMENT, AonDeviceSN TEXT, AonDeviceType TEXT, AonGprsStatus TEXT, AonPingStatus TEXT, AonPingDateTime TEXT, AonDoorStatus TEXT, AonTempStatus TEXT, AonBatteryStatus TEXT, AonPowerStatus TEXT, AonCommunicationStatus TEXT)");
        // Min, max and value are kept as TEXT, so any comparison between them in SQL is by text,
        // not by number.
        db.execSQL("CREATE TABLE FDEParameterData (fdeId INTEGER PRIMARY KEY, fdeName TEXT, fdeKey TEXT, fdeUnit TEXT, fdeMin TEXT, fdeMax TEXT, fdeGroup TEXT, fdeValue TEXT)");
        db.execSQL("CREATE TABLE GMC4V2ParameterData (gmc4v2Id INTEGER PRIMARY KEY, gmc4v2Name TEXT, gmc4v2Key TEXT, gmc4v2Unit TEXT, gmc4v2Min TEXT, gmc4v2Max TEXT, gmc4v2Group TEXT, gmc4v2Value TEXT)");
        db.execSQL("CREATE TABLE EMDParameterData (Id INTEGER PRIMARY KEY, ParameterName TEXT, ParameterByte INTEGER, ParameterMinValue INTEGER, ParameterMaxValue INTEGER, ParameterUnit TEXT, ParameterDataType TEXT)");
        db.execSQL("CREATE TABLE QCInfo (Id INTEGER PRIMARY KEY AUTOINCREMENT, CoolerSN TEXT, BTSN TEXT, MacAddress TEXT, ErrorType INTEGER, QCType INTEGER, Date TEXT, DateTime TEXT, Message TEXT, AssociatedCoolerSN TEXT, AssociatedSmartDeviceSN TEXT, AssociatedClient TEXT, SelectedClient TEXT, SDCheck INTEGER, CoolerCheck INTEGER, BrivotecCheck INTEGER, GMC5Check INTEGER)");
        db.execSQL("CREATE TABLE ClientConfig (Id INTEGER PRIMARY KEY AUTOINCREMENT, ClientId INTEGER, ClientName TEXT)");
        db.execSQL("CREATE TABLE DeviceManufacturer (Id INTEGER PRIMARY KEY AUTOINCREMENT, ManufacturerId INTEGER, ManufacturerName TEXT)");
        db.execSQL("CREATE TABLE FactoryDeviceType (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceId INTEGER, ManufacturerId INTEGER, DeviceName TEXT)");
        // ClientId, PoolId and the beacon values are TEXT here, while AssignedDevice uses INTEGER
        // for ClientId and PoolId.
        db.execSQL("CREATE TABLE BrivotecDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceId INTEGER, CoolerId TEXT, MacAddress TEXT, SerialNumber TEXT, Password TEXT, ProductionDate TEXT, Revision TEXT, AssociatedOn TEXT, ClientId TEXT, PoolId TEXT, IBeaconMajor TEXT, IBeaconMinor TEXT, IBeaconUUID TEXT, EddystoneUID TEXT, EddystoneNameSpace TEXT, Uploaded INTEGER)");
    }

    /**
     * Only reached for a file stamped below 79, and it leaves tables and data as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 79 is the only schema this library knows.
    }
}
