package com.melretia.factory.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.melretia.factory.FactoryAssociationCoolerSN;
import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.stub.device.StandInDevice;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import org.junit.Rule;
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
 * Each association screen started by FactoryAssociationBTSN associates a stand-in device of its
 * type with a cooler serial: the device takes the configuration steps its screen shows, the
 * stand-in server holds the association, and Continue leads to the next cooler serial. (SmartTag
 * AON takes the BLE tracker's path; GMC43 and FDEx2 V2 take FFM2BB's steps.)
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationScreensTest {
    private static final String COOLER_SN = "4000100017";
    private static final int CLIENT_ID = 10;
    private static final String MAC = "48:E6:95:00:01:10";
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final FlowTestHelper h = new FlowTestHelper(true);

    /** A stand-in device of the type, in the portal when the user logs in (the app downloads the devices it may associate then). Install it to switch it on. */
    private StandInDevice device(SmartDeviceType smartDeviceType, String mac) {
        h.server.addDevice(smartDeviceType.getSmartDeviceTypeId(), mac, "");
        FlowTestHelper.logIn();
        return StandInDevice.of(smartDeviceType, mac);
    }

    /**
     * Picks the type on the device-selection screen, enters the cooler and the device serial and
     * runs the association screen that opens, 500 ms of device time a step, until done.
     */
    private Activity run(Class<? extends Activity> screen, SmartDeviceType type, StandInDevice device, String coolerSN, BooleanSupplier done) {
        Intent intent = h.scanBluetooth(type, coolerSN, device.getSerialNumber());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        FlowTestHelper.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.getAsBoolean();
        });
        return activity;
    }

    private static BooleanSupplier shows(String text) {
        return () -> FlowTestHelper.latestDialogText().contains(text);
    }

    /** configured: the screen sends the configuration, ending with the advertisement command. */
    private StandInDevice assertAssociated(Class<? extends Activity> screen, SmartDeviceType type, String mac, boolean configured) {
        StandInDevice device = device(type, mac).install();
        Activity activity = run(screen, type, device, COOLER_SN, shows("uploaded successfully"));

        assertEquals(configured, device.getReceivedCommands().contains(Commands.SET_DEEP_SLEEP));

        List<FactoryServer.Row> associations = h.server.associations();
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
        return device;
    }

    /** The Sollatek screens send their type's step and end with deep sleep, after writing the cooler serial to the device. */
    private void assertSollatekAssociated(Class<? extends Activity> screen, SmartDeviceType type, Commands typeStep) {
        StandInDevice device = assertAssociated(screen, type, MAC, true);
        List<Commands> received = device.getReceivedCommands();
        assertTrue(received.contains(typeStep));
        assertEquals(Commands.SET_DEEP_SLEEP, received.get(received.size() - 1));
        assertEquals(COOLER_SN, new String(device.getSetting("SET_ASSOSIATION_PARAMETERS/3"), StandardCharsets.US_ASCII).substring(1));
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

    @Test
    public void gbr1AssociatesWithBatteryModeTimeout() {
        assertSollatekAssociated(FactoryGBR1Association.class, SmartDeviceType.SollatekGBR1, Commands.WRITE_BATTERY_MODE_TIMEOUT);
    }

    @Test
    public void ffm2bbAssociatesWithTaskIntervals() {
        assertSollatekAssociated(FactoryFFM2BBAssociation.class, SmartDeviceType.SollatekFFM2BB, Commands.SET_SH_APN);
    }

    /** Firmware 9.07 needs no update: the firmware step passes and the FDE is configured and associated. */
    @Test
    public void fdeWithCurrentFirmwareAssociates() {
        assertSollatekAssociated(FactoryFDEAssociation.class, SmartDeviceType.SollatekFDE, Commands.SET_SH_APN);
    }

    /** A refused step stops the configuration (error 58): nothing is stored or uploaded. */
    @Test
    public void refusedStepStoresNothing() {
        StandInDevice device = device(SmartDeviceType.SmartTrackAON4G, "48:E6:95:30:00:06").failing(Commands.SET_SH_APN).install();
        run(FactorySmartTrackAON4GAssociation.class, SmartDeviceType.SmartTrackAON4G, device, COOLER_SN, shows("Error 58"));

        assertTrue(h.server.associations().isEmpty());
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
        StandInDevice device = device(SmartDeviceType.SmartBLETracker, "48:E6:95:30:00:07").install();
        h.server.addAssociation("CSN0001", device.getMac(), CLIENT_ID);
        run(FactoryBLETrackerAssociation.class, SmartDeviceType.SmartBLETracker, device, COOLER_SN, shows("already installated in cooler CSN0001"));

        assertEquals(1, h.server.associations().size());
        assertEquals("CSN0001", h.server.associations().get(0).str("CoolerId"));
        assertEquals(1, new SqLiteFailAssignedDeviceModel().count(context));
        assertEquals(199, new SqLitePoolDataModel().count(context, "IsUsed = ?", new String[]{"0"}));
    }

    /** A cooler SN over 18 characters is not written to the device, and the association still goes through. */
    @Test
    public void longCoolerSerialSkipsTheCoolerStep() {
        String longCooler = "400010001700000000000001";
        StandInDevice device = device(SmartDeviceType.SollatekFFM2BB, MAC).install();
        run(FactoryFFM2BBAssociation.class, SmartDeviceType.SollatekFFM2BB, device, longCooler, () -> !h.server.associations().isEmpty());

        assertEquals(longCooler, h.server.associations().get(0).str("CoolerId"));
        assertNull(device.getSetting("SET_ASSOSIATION_PARAMETERS/3"));
    }

    /** Old firmware and no firmware file: error 59, the device is not configured. */
    @Test
    public void fdeWithOldFirmwareAndNoFileStops() {
        StandInDevice device = device(SmartDeviceType.SollatekFDE, MAC).withFirmware("8.05").install();
        assertTrue(new File(FactoryUtils.getBaseFolder(context), "fde_cd0211_9_7.zip").delete());
        run(FactoryFDEAssociation.class, SmartDeviceType.SollatekFDE, device, COOLER_SN, shows("Error 59"));

        assertTrue(h.server.associations().isEmpty());
        assertTrue(device.getReceivedCommands().isEmpty());
    }
}
