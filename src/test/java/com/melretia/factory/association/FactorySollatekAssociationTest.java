package com.melretia.factory.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.dfu.DfuService;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.stub.device.StandInDevice;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The GBR1, FFM2BB and FDE screens associate a stand-in device of their type with a cooler
 * serial (GMC43 and FDEx2 V2 take FFM2BB's steps): the steps their layouts show reach the device,
 * and the stand-in server holds the association.
 */
@RunWith(RobolectricTestRunner.class)
public class FactorySollatekAssociationTest {

    private static final String MAC = "48:E6:95:00:01:10";
    private static final String COOLER = "CSN0001";
    private final Context context = RuntimeEnvironment.getApplication();
    private FactoryServer server;

    @Before
    public void setUp() throws Exception {
        server = FlowTestHelper.startServer();
        FlowTestHelper.logIn();
        SPreferences.setFactoryClientId(context, 10);
        SPreferences.setLastSelectedLocation(context, "Factory");

        SqLitePoolDataModel pair = new SqLitePoolDataModel();
        pair.setBatchId("1");
        pair.setClientBeaconId(1001);
        pair.setIbeaconMajor(7);
        pair.setIbeaconMinor(9);
        pair.setIbeaconUUID("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0");
        pair.setEddystoneNameSpace("0102030405060708090A");
        pair.setEddystoneUID("0A0B0C0D0E0F");
        pair.setIsUsed(0);
        pair.save(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device in the unassigned list and the configuration of its type for the client. */
    private StandInDevice device(SmartDeviceType type) {
        SqLiteUnassignedDeviceModel unassigned = new SqLiteUnassignedDeviceModel();
        unassigned.setSmartDeviceId(1);
        unassigned.setSmartDeviceTypeId(type.getSmartDeviceTypeId());
        unassigned.setMacAddress(MAC);
        unassigned.setEddystoneURL("https://www.beacon.example/");
        unassigned.save(context);
        SqLiteSmartDeviceTypeConfigModel config = new SqLiteSmartDeviceTypeConfigModel();
        config.setSmartDeviceTypeId(type.getSmartDeviceTypeId());
        config.setClientId(10);
        config.setSmartDeviceTypeConfig("{\"AdvertisementInterval\":1000,\"GlobalTXPower\":4,\"iBeaconframe\":1,\"HealthInterval\":60,"
                + "\"HealthEventInterval\":30,\"GPRSInterval\":60,\"GPSInterval\":60,\"BatteryModeTimeOut\":\"120\"}");
        config.save(context);
        return StandInDevice.of(type, MAC);
    }

    private Activity open(Class<? extends Activity> screen, StandInDevice device, String coolerSN) {
        Intent intent = new Intent(context, screen).putExtra("Selected_Device", 0).putExtra("CoolerSN", coolerSN)
                .putExtra("BTSN", device.getSerialNumber()).putExtra("MACADDRESS", MAC);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper in steps of 500 ms device time (and lets the upload thread work) until done. */
    private static void runUntil(BooleanSupplier done) {
        FlowTestHelper.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.getAsBoolean();
        });
    }

    private void associates(Class<? extends Activity> screen, SmartDeviceType type, Commands typeStep) throws Exception {
        StandInDevice device = device(type).install();
        open(screen, device, COOLER);
        runUntil(() -> !server.associations().isEmpty() && FlowTestHelper.latestDialogText().contains("uploaded successfully"));

        List<FactoryServer.Row> associations = server.associations();
        assertEquals(1, associations.size());
        assertEquals(COOLER, associations.get(0).str("CoolerId"));
        assertEquals(MAC, associations.get(0).str("MacAddress"));
        assertEquals("1001", associations.get(0).str("clientBeaconConfigDetailIds"));
        assertTrue(device.getReceivedCommands().contains(typeStep));
        assertEquals(Commands.SET_DEEP_SLEEP, device.getReceivedCommands().get(device.getReceivedCommands().size() - 1));
        assertEquals(COOLER, new String(device.getSetting("SET_ASSOSIATION_PARAMETERS/3"), StandardCharsets.US_ASCII).substring(1));
    }

    @Test
    public void gbr1AssociatesWithBatteryModeTimeout() throws Exception {
        associates(FactoryGBR1Association.class, SmartDeviceType.SollatekGBR1, Commands.WRITE_BATTERY_MODE_TIMEOUT);
    }

    @Test
    public void ffm2bbAssociatesWithTaskIntervals() throws Exception {
        associates(FactoryFFM2BBAssociation.class, SmartDeviceType.SollatekFFM2BB, Commands.SET_SH_APN);
    }

    /** Firmware 9.07 needs no update: the firmware step passes and the FDE is configured and associated. */
    @Test
    public void fdeWithCurrentFirmwareAssociates() throws Exception {
        associates(FactoryFDEAssociation.class, SmartDeviceType.SollatekFDE, Commands.SET_SH_APN);
    }

    /** A cooler SN over 18 characters is not written to the device, and the association still goes through. */
    @Test
    public void longCoolerSerialSkipsTheCoolerStep() throws Exception {
        String longCooler = "CSN0001-ABCDEFGHIJKL";
        StandInDevice device = device(SmartDeviceType.SollatekFFM2BB).install();
        open(FactoryFFM2BBAssociation.class, device, longCooler);
        runUntil(() -> !server.associations().isEmpty());

        assertEquals(longCooler, server.associations().get(0).str("CoolerId"));
        assertEquals(null, device.getSetting("SET_ASSOSIATION_PARAMETERS/3"));
    }

    /** Old firmware and no firmware file: error 59, the device is not configured. */
    @Test
    public void fdeWithOldFirmwareAndNoFileStops() throws Exception {
        StandInDevice device = device(SmartDeviceType.SollatekFDE).withFirmware("8.05").install();
        open(FactoryFDEAssociation.class, device, COOLER);
        runUntil(() -> FlowTestHelper.latestDialogText().contains("Error 59"));

        assertTrue(FlowTestHelper.latestDialogText().contains("Error 59"));
        assertTrue(server.associations().isEmpty());
        assertTrue(device.getReceivedCommands().isEmpty());
    }

    /**
     * Old firmware with the firmware file in place: the FDE is put into DFU mode and the Nordic DFU
     * service is started for its "DFU-" advertisement with that file (the service itself does not
     * run under Robolectric).
     */
    @Test
    public void fdeWithOldFirmwareStartsTheFirmwareUpdate() throws Exception {
        File zip = new File(FactoryUtils.getBaseFolder(context), "fde_cd0211_9_7.zip");
        assertTrue(zip.getParentFile().mkdirs() || zip.getParentFile().isDirectory());
        assertTrue(zip.createNewFile());
        StandInDevice device = device(SmartDeviceType.SollatekFDE).withFirmware("8.05").install();
        open(FactoryFDEAssociation.class, device, COOLER);
        runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

        assertEquals(List.of(Commands.SET_DEVICE_IN_DFU), device.getReceivedCommands());
        Intent dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        assertEquals(device.getDfuMac(), dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(zip.getAbsolutePath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertTrue(server.associations().isEmpty());
    }
}
