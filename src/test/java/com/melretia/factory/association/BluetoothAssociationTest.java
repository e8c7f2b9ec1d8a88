/*
 * Associates test Bluetooth devices of several types with a cooler serial and checks what the test
 * server ends up holding. The associate helpers register the device on the server, log in, switch
 * the device on, run the scan flow to reach the association screen, and then step the main looper
 * in 500 ms ticks until an association appears, starting any DFU service the screen asks for along
 * the way. Two fields carry state between helper and test: the Eddystone URL is set before
 * associating, and the screen is read afterwards for its firmware text. Other tests cover serials
 * refused before any screen opens and a command the device refuses.
 */
package com.melretia.factory.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.R;
import com.melretia.factory.dfu.DfuService;
import com.melretia.stub.device.StandInDevice;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothAssociationTest {
    @Rule
    public final FlowTestHelper h = new FlowTestHelper(true);

    /**
     * Set by associate so a test can read the screen's views once the association is done.
     */
    private Activity associationScreen;
    /**
     * Sent to the server with the device as EddystoneURL; empty unless a test sets it before
     * calling associate.
     */
    private String eddystoneUrl = "";

    private FactoryServer.Row associate(SmartDeviceType type, String mac, Class<? extends Activity> screen) throws Exception {
        return associate(type, StandInDevice.of(type, mac), screen);
    }

    /**
     * Cooler serial, then the device's serial typed on FactoryAssociationBTSN; runs the association
     * screen it opens until the server holds the association. A firmware update that the screen
     * starts runs in the DFU service, started as the system starts it.
     */
    private FactoryServer.Row associate(SmartDeviceType type, StandInDevice device, Class<? extends Activity> screen) throws Exception {
        // Registered before logging in; serials the server does not list for the type are refused,
        // as the refusal test shows.
        h.server.addDevice(type.getSmartDeviceTypeId(), device.getMac(), "").with("EddystoneURL", eddystoneUrl);
        FlowTestHelper.logIn();
        // Switched on before the scan flow runs, so the flow can reach it.
        device.install();
        Intent next = h.scanBluetooth(type, "4000100017", device.getSerialNumber());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        associationScreen = Robolectric.buildActivity(screen, next).setup().get();
        FlowTestHelper.waitFor(() -> {
            // Started services are only recorded on the shadow application; building DfuService
            // from that Intent and calling startCommand runs the update here, as the system would.
            Intent service = shadowOf(h.app).getNextStartedService();
            if (service != null)
                Robolectric.buildService(DfuService.class, service).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The loop stops once the server holds any association; the asserts below then require
            // exactly one, carrying this device's MAC.
            return !h.server.associations().isEmpty();
        });
        List<FactoryServer.Row> associations = h.server.associations();
        assertEquals(1, associations.size());
        assertEquals(device.getMac(), associations.get(0).str("MacAddress"));
        return associations.get(0);
    }

    @Test
    public void ffmb() throws Exception {
        assertEquals("4000100017", associate(SmartDeviceType.SollatekFFMB, "48:E6:95:20:00:10", FactoryFFMBAssociation.class).str("CoolerId"));
    }

    /** A URL whose host fills the frame is cut to leave the last byte to its domain code. */
    @Test
    public void ffmbWithALongEddystoneUrl() throws Exception {
        eddystoneUrl = "https://www.factory-beacons.example.com/";
        StandInDevice device = StandInDevice.of(SmartDeviceType.SollatekFFMB, "48:E6:95:20:00:10");
        associate(SmartDeviceType.SollatekFFMB, device, FactoryFFMBAssociation.class);
        byte[] frame = device.getSetting("SET_EDDYSTONE/4/1");
        // The host text fills the 15 bytes from offset 3, ending at index 17, so the domain code
        // lands at index 18.
        assertEquals("factory-beacons", new String(frame, 3, 15));
        assertEquals(7, frame[18]);
    }

    @Test
    public void ffx() throws Exception {
        associate(SmartDeviceType.SollatekFFX, "48:E6:95:30:00:20", FactoryFFXAssociation.class);
    }

    @Test
    public void ffxy() throws Exception {
        associate(SmartDeviceType.SollatekFFXY, "48:E6:95:31:00:21", FactoryFFXYAssociation.class);
    }

    @Test
    public void jea() throws Exception {
        associate(SmartDeviceType.SollatekJEA, "48:E6:95:32:00:22", FactoryJEAAssociation.class);
    }

    /** Firmware 8.9: the FDE takes the update from the shipped package over DFU, restarts with its version and is then associated. */
    @Test
    public void fdeIsUpdatedThenAssociated() throws Exception {
        StandInDevice device = StandInDevice.of(SmartDeviceType.SollatekFDE, "48:E6:95:33:00:23").withFirmware("8.9");
        associate(SmartDeviceType.SollatekFDE, device, FactoryFDEAssociation.class);

        assertTrue(ShadowToast.showedToast("DFU Successful"));
        // After the update the device has left DFU mode.
        assertFalse(device.isInDfuMode());
        // The screen's firmware text shows the version the device reports after the update.
        assertEquals("Firmware : 9.07", associationScreen.<TextView>findViewById(R.id.txtFirmware).getText().toString());
    }

    @Test
    public void serialsThePortalDoesNotOfferForTheTypeAreRefused() throws Exception {
        // No device is added to the server in this test before logging in.
        FlowTestHelper.logIn();
        StandInDevice ffmb = StandInDevice.of(SmartDeviceType.SollatekFFMB, "48:E6:95:20:00:10").install();
        SmartDeviceType ffx = SmartDeviceType.SollatekFFX;

        // A serial of the FFMB type scanned under the FFX type opens no screen, giving a null
        // Intent, and shows error 72.
        assertNull(h.scanBluetooth(ffx, "4000100017", ffmb.getSerialNumber()));
        assertTrue(FlowTestHelper.latestDialogText().startsWith("Error 72"));
        // A serial of the right type that the server was never given opens no screen either, with
        // error 51.
        assertNull(h.scanBluetooth(ffx, "4000100017", StandInDevice.of(SmartDeviceType.SollatekFFX, "48:E6:95:40:00:40").getSerialNumber()));
        assertTrue(FlowTestHelper.latestDialogText().startsWith("Error 51"));
    }

    @Test
    public void commandTheDeviceRefusesFailsTheAssociation() throws Exception {
        FlowTestHelper.logIn();
        // The device refuses the deep sleep command.
        StandInDevice device = StandInDevice.of(SmartDeviceType.SollatekFFMB, "48:E6:95:20:00:10").failing(Commands.SET_DEEP_SLEEP).install();
        // Built straight from the scan Intent without associate, since associate waits for an
        // association that never comes here.
        Robolectric.buildActivity(FactoryFFMBAssociation.class, h.scanBluetooth(SmartDeviceType.SollatekFFMB, "4000100017", device.getSerialNumber())).setup();

        FlowTestHelper.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return FlowTestHelper.latestDialogText().startsWith("Error 58");
        });
        // After the error, no association reaches the server.
        assertTrue(h.server.associations().isEmpty());
    }
}
