package com.melretia.factory.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.melretia.factory.FactoryAssociationCoolerSN;
import com.melretia.factory.FlowTestHelper;
import com.melretia.stub.device.StandInDevice;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Each association screen started by FactoryAssociationBTSN associates a stand-in device of its
 * type with a cooler serial: the device takes the configuration its screen shows, the stand-in
 * server holds the association, and Continue leads to the next cooler serial.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationScreensTest {
    private static final String COOLER_SN = "CSN0100";
    private static final int CLIENT_ID = 10;
    private final Context context = RuntimeEnvironment.getApplication();
    private FactoryServer server;

    @Before
    public void setUp() throws Exception {
        server = FlowTestHelper.startServer();
        FlowTestHelper.logIn();
        SPreferences.setFactoryClientId(context, CLIENT_ID);

        SqLitePoolDataModel pair = new SqLitePoolDataModel();
        pair.setBatchId("1");
        pair.setClientBeaconId(1001);
        pair.setIbeaconMajor(7);
        pair.setIbeaconMinor(9);
        pair.setIbeaconUUID("f7826da6-4fa2-4e98-8024-bc5b71e0893e");
        pair.setEddystoneUID("0000000003e9");
        pair.setEddystoneNameSpace("edd1ebeac04e5defa017");
        pair.setIsUsed(0);
        pair.save(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The BTSN screen has found the device unassigned; its type has a configuration for the client.
     */
    private StandInDevice unassignedDevice(SmartDeviceType type, String mac) {
        StandInDevice device = StandInDevice.of(type, mac).install();
        SqLiteUnassignedDeviceModel unassigned = new SqLiteUnassignedDeviceModel();
        unassigned.setSmartDeviceTypeId(type.getSmartDeviceTypeId());
        unassigned.setSerialNumber(device.getSerialNumber());
        unassigned.setMacAddress(device.getMac());
        unassigned.setEddystoneURL("https://beacon.example/t");
        unassigned.save(context);
        SqLiteSmartDeviceTypeConfigModel config = new SqLiteSmartDeviceTypeConfigModel();
        config.setSmartDeviceTypeId(type.getSmartDeviceTypeId());
        config.setClientId(CLIENT_ID);
        config.setSmartDeviceTypeConfig("{\"AdvertisementInterval\":\"1000\",\"GlobalTXPower\":\"4\",\"iBeaconframe\":\"1\",\"UIDFrame\":\"1\","
                + "\"GPRSInterval\":\"60\",\"GPSInterval\":\"60\",\"HealthInterval\":\"60\"}");
        config.save(context);
        return device;
    }

    /**
     * Opens the screen as FactoryAssociationBTSN does and runs it until its dialog shows the text.
     */
    private ActivityController<? extends Activity> open(Class<? extends Activity> screen, SmartDeviceType type, StandInDevice device, String shown) {
        Intent intent = new Intent(context, screen)
                .putExtra("Selected_Device", type.getSmartDeviceTypeId())
                .putExtra("CoolerSN", COOLER_SN)
                .putExtra("BTSN", device.getSerialNumber())
                .putExtra("MACADDRESS", device.getMac());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        FlowTestHelper.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return FlowTestHelper.latestDialogText().contains(shown);
        });
        return controller;
    }

    /**
     * configured: the screen sends the configuration, ending with the advertisement command.
     */
    private void assertAssociated(Class<? extends Activity> screen, SmartDeviceType type, String mac, boolean configured) {
        StandInDevice device = unassignedDevice(type, mac);
        Activity activity = open(screen, type, device, "uploaded successfully").get();

        List<Commands> received = device.getReceivedCommands();
        assertEquals(configured, received.contains(Commands.SET_DEEP_SLEEP));

        List<FactoryServer.Row> associations = server.associations();
        assertEquals(1, associations.size());
        assertEquals(COOLER_SN, associations.get(0).str("CoolerId"));
        assertEquals(device.getMac(), associations.get(0).str("MacAddress"));
        assertEquals("1001", associations.get(0).str("clientBeaconConfigDetailIds"));
        assertEquals(1, new SqLiteSuccessAssociatedDeviceModel().count(context));
        assertEquals(0, new SqLiteAssignedDeviceModel().count(context));

        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FactoryAssociationCoolerSN.class.getName(), next.getComponent().getClassName());
        assertEquals(type.getSmartDeviceTypeId(), next.getIntExtra("Selected_Device", 0));
    }

    @Test
    public void smartTrackAonDeviceIsConfiguredAndAssociated() {
        assertAssociated(FactorySmartTrackAONAssociation.class, SmartDeviceType.SmartTrackAON, "48:E6:95:30:00:01", true);
    }

    @Test
    public void smartTrackAon4gDeviceIsConfiguredAndAssociated() {
        assertAssociated(FactorySmartTrackAON4GAssociation.class, SmartDeviceType.SmartTrackAON4G, "48:E6:95:30:00:02", true);
    }

    @Test
    public void smartTagDeviceIsConfiguredAndAssociated() {
        assertAssociated(FactorySmartTagAssociation.class, SmartDeviceType.SmartTag4G, "48:E6:95:30:00:03", true);
    }

    @Test
    public void bleTrackerIsAssociated() {
        assertAssociated(FactoryBLETrackerAssociation.class, SmartDeviceType.SmartBLETracker, "48:E6:95:30:00:05", false);
    }

    /**
     * A refused step stops the configuration (error 58): nothing is stored or uploaded.
     */
    @Test
    public void refusedStepStoresNothing() {
        StandInDevice device = unassignedDevice(SmartDeviceType.SmartTrackAON4G, "48:E6:95:30:00:06").failing(Commands.SET_SH_APN);
        open(FactorySmartTrackAON4GAssociation.class, SmartDeviceType.SmartTrackAON4G, device, "Error 58");

        assertTrue(server.associations().isEmpty());
        assertEquals(0, new SqLiteAssignedDeviceModel().count(context));
        assertFalse(device.getReceivedCommands().contains(Commands.SET_ASSOSIATION_PARAMETERS));
        assertFalse(device.getReceivedCommands().contains(Commands.SET_DEEP_SLEEP));
    }

    /**
     * A device the server already has in another cooler: the association goes to the fail log,
     * its pool pair stays used, and the "already installed" text is shown.
     */
    @Test
    public void associationRefusedByServerIsLoggedAsFailed() {
        StandInDevice device = unassignedDevice(SmartDeviceType.SmartBLETracker, "48:E6:95:30:00:07");
        server.addAssociation("CSN0001", device.getMac(), CLIENT_ID);
        open(FactoryBLETrackerAssociation.class, SmartDeviceType.SmartBLETracker, device, "already installated in cooler CSN0001");

        assertEquals(1, server.associations().size());
        assertEquals("CSN0001", server.associations().get(0).str("CoolerId"));
        assertEquals(1, new SqLiteFailAssignedDeviceModel().count(context));
        assertEquals(0, new SqLitePoolDataModel().count(context, "IsUsed = ?", new String[]{"0"}));
    }
}
