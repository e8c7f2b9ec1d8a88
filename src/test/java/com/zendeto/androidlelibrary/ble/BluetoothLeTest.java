/*
 * Drives the BLE scanner and the device manager against installed test devices, advancing virtual
 * time on the main looper instead of waiting. Scan and Link write each callback into fields that
 * the tests then assert on. scanFor links a scan to a connection by returning the first device
 * reported for one MAC. The tests cover filtering by installation type, the scan timeout, the
 * Bluetooth-off failure, a connect, command and DFU round trip, and the wrong-password,
 * refused-command, dropped-link and out-of-range paths.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.melretia.stub.device.StandInDevice;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeTest {
    /**
     * The Robolectric application context, shared by every scanner and manager the tests build.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what a scanner reports. */
    private static class Scan implements ScannerCallback {
        final List<SmartDevice> found = new ArrayList<>();
        boolean finished;
        Integer failure;

        public void onDeviceFound(BluetoothLeScanner s, BluetoothLeDeviceStore store, SmartDevice device, Context c, boolean isNew, SmartDeviceModel model) {
            found.add(device);
        }

        public void onScanFinished(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean b) {
            finished = true;
        }

        public void onScanFailed(BluetoothLeScanner s, BluetoothLeDeviceStore store, Context c, boolean b, int errorCode) {
            failure = errorCode;
        }
    }

    /** Records what a connection reports. */
    private static class Link implements SmartDeviceCallback {
        int connects, disconnects;
        final List<CommandDataModel> replies = new ArrayList<>();

        public void onConnect(SmartDevice d) { connects++; }
        public void onConnectStateChange(SmartDevice d, String state, Boolean flag) { }
        public void onDisconnect(SmartDevice d) { disconnects++; }
        public void onData(SmartDevice d, Commands c, ArrayList<BLETagModel> data, ByteArrayOutputStream raw) { }
        public void onDataProgress(SmartDevice d, int total, int current) { }
        public void onCommandData(SmartDevice d, ArrayList<CommandDataModel> data, ByteArrayOutputStream raw) { replies.add(data.get(0)); }
        public void onImageDownloadProgress(SmartDevice d, int total, int current) { }
        public void onImageDownloadCompleted(SmartDevice d, boolean ok, ByteArrayOutputStream image) { }
        public void onUpdate(SmartDevice d, String message) { }
        public void onUpdateRssi(SmartDevice d, int rssi, int tx, double distance, String proximity) { }
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due in that span, so scan
     * durations and connection timeouts expire at once.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Limits the scan to one MAC, lets 100 ms pass and then destroys the scanner so its 60000 ms
     * timer does not outlive the helper. It returns null when nothing was reported, which the
     * out-of-range check relies on.
     */
    private SmartDevice scanFor(StandInDevice device, ScanType type) {
        Scan scan = new Scan();
        BluetoothLeScanner scanner = new BluetoothLeScanner("test", scan, context, false, false);
        scanner.setSpecificMacAddressForScanning(device.getMac());
        scanner.startScanDevice(60000, true, type);
        idle(100);
        scanner.onDestroy();
        return scan.found.isEmpty() ? null : scan.found.get(0);
    }

    @Test
    public void scanFindsTheDeviceOfTheInstallationTypeAndFinishesAfterItsDuration() {
        // The asserts below show how the status arguments map: 80 comes back as the battery level,
        // 9 as the GPRS status and 45 as the minutes since the last GPRS activity. Only the door
        // flag is set, so the power status reads false.
        StandInDevice ffmb = StandInDevice.of(SmartDeviceType.SollatekFFMB, "48:E6:95:00:00:10").withFirmware("9.05")
                .withStatus(BluetoothLeScanner.FLAG_DOOR_OPEN, 80, 9, 45).install();
        // A JEA device is also in range, so the single result proves that FFMBInstallation filters
        // out other types.
        StandInDevice.of(SmartDeviceType.SollatekJEA, "48:E6:95:00:00:20").install();

        Scan scan = new Scan();
        BluetoothLeScanner scanner = new BluetoothLeScanner("test", scan, context, false, false);
        // Unlike scanFor, this scan sets no MAC filter; only the scan type narrows the results.
        scanner.startScanDevice(60000, true, ScanType.FFMBInstallation);
        idle(100);

        assertEquals(1, scan.found.size());
        SmartDevice device = scan.found.get(0);
        assertEquals(ffmb.getMac(), device.getAddress());
        assertEquals(SmartDeviceType.SollatekFFMB, device.getSmartDeviceType());
        assertEquals(ffmb.getSerialNumber(), device.getSerialNumber());
        assertEquals(9.05, device.getFirmwareVersion(), 1e-9);
        assertTrue(device.isDoorOpen());
        assertFalse(device.isPowerStatus());
        assertEquals(80, device.getBatteryLevel());
        assertEquals(9, device.getGprsStatus());
        assertEquals(45, device.getLastGprsActivityTimeInMinute());
        // After 100 ms the 60000 ms scan is still running. Idling through the full duration ends
        // it, which calls onScanFinished and clears isScanning.
        assertFalse(scan.finished);
        idle(60000);
        assertTrue(scan.finished);
        assertFalse(scanner.isScanning());
    }

    @Test
    public void scanReportsMissingDeviceAndBluetoothOff() {
        StandInDevice away = StandInDevice.of(SmartDeviceType.SollatekFFX, "48:E6:95:00:00:30").install();
        // Out of range, the device sends no advertisements, so the 30 s scan ends through
        // onScanFinished with an empty list rather than through onScanFailed.
        away.setInRange(false);
        Scan scan = new Scan();
        BluetoothLeScanner scanner = new BluetoothLeScanner("test", scan, context, false, false);
        scanner.setSpecificMacAddressForScanning(away.getMac());
        scanner.startScanDevice(30000, true, ScanType.SmartDevices);
        idle(30000);
        assertTrue(scan.finished);
        assertTrue(scan.found.isEmpty());

        // No idle follows startScanDevice before the assert, so the Bluetooth-off failure has to
        // be delivered synchronously.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Scan off = new Scan();
        new BluetoothLeScanner("test", off, context, false, false).startScanDevice(30000, true, ScanType.SmartDevices);
        assertEquals(Integer.valueOf(BluetoothLeScanner.SCAN_FAILED_BLUETOOTH_OFF), off.failure);
    }

    @Test
    public void connectAndCommandRoundTrip() {
        StandInDevice jea = StandInDevice.of(SmartDeviceType.SollatekJEA, "48:E6:95:00:00:40").withPassword("secret").install();
        SmartDevice device = scanFor(jea, ScanType.JEAInstallation);
        // The password has to be set on the scanned SmartDevice before connect; the password on
        // the installed device alone is not enough.
        device.setPassword("secret");
        Link link = new Link();
        SmartDeviceManager manager = new SmartDeviceManager(context, link, true);
        // Two attempts bound the retries. The out-of-range case below relies on this, since two
        // attempts fit inside idle(2 * 35000).
        manager.setMaxAttempts(2);

        manager.connect(device);
        // Connecting, authenticating and reading the firmware all finish within one virtual
        // second, after which isReady is true.
        idle(1000);
        assertEquals(1, link.connects);
        assertTrue(manager.isReady());
        assertEquals("9.07", manager.getFirmwareNumber());

        // The payload is little-endian: E8 03 is stored as 0x03E8 = 1000, which the assert below
        // rebuilds low byte first. StatusId 1 marks an accepted command.
        manager.sendCommand(Commands.SET_ADVERTISING_PERIOD, new byte[]{(byte) 0xE8, 0x03});
        idle(100);
        assertEquals(Commands.SET_ADVERTISING_PERIOD, link.replies.get(0).Command);
        assertEquals(1, link.replies.get(0).StatusId);
        assertEquals(0x03E8, (jea.getSetting("SET_ADVERTISING_PERIOD")[0] & 0xFF) | (jea.getSetting("SET_ADVERTISING_PERIOD")[1] & 0xFF) << 8);

        manager.sendCommand(Commands.GET_DFU_MACADDRESS, new byte[]{1});
        idle(100);
        // The reply carries the DFU MAC as a string in Data, labelled by Title.
        assertEquals("BLE MACAddress", link.replies.get(1).Title);
        assertEquals(jea.getDfuMac(), link.replies.get(1).Data);

        // After SET_DEVICE_IN_DFU and the restart the device advertises for the update.
        manager.sendCommand(Commands.SET_DEVICE_IN_DFU, null);
        idle(100);
        assertEquals(1, link.replies.get(2).StatusId);
        // disconnect(true) produces exactly one onDisconnect.
        manager.disconnect(true);
        idle(100);
        assertEquals(1, link.disconnects);
        Scan dfu = new Scan();
        // Only the longer constructor is used here. Its scan reports the device under "DFU-" plus
        // its serial number and at its DFU MAC, not at its normal address.
        new BluetoothLeScanner("test", dfu, context, false, false, true, false).startScanDevice(-1, true, ScanType.SmartAndDFUDevice);
        idle(100);
        assertEquals("DFU-" + jea.getSerialNumber(), dfu.found.get(0).getName());
        assertEquals(jea.getDfuMac(), dfu.found.get(0).getAddress());
    }

    @Test
    public void connectionAndCommandErrorPaths() {
        // failing(SET_DEEP_SLEEP) makes the installed device refuse that one command.
        StandInDevice ffx = StandInDevice.of(SmartDeviceType.SollatekFFX, "48:E6:95:00:00:50").failing(Commands.SET_DEEP_SLEEP).install();
        SmartDevice device = scanFor(ffx, ScanType.FFXInstallation);
        Link link = new Link();
        SmartDeviceManager manager = new SmartDeviceManager(context, link, true);
        manager.setMaxAttempts(2);

        // wrong password: no onConnect, one onDisconnect
        device.setPassword("wrong");
        manager.connect(device);
        idle(1000);
        assertEquals(0, link.connects);
        // A rejected password gives no onConnect, only a single onDisconnect.
        assertEquals(1, link.disconnects);

        // a command the device refuses, or one sent while not ready, answers StatusId 0
        device.setPassword(ffx.getPassword());
        manager.connect(device);
        idle(1000);
        // A refused command is still answered through onCommandData, with StatusId 0, not by an
        // exception or by silence.
        manager.sendCommand(Commands.SET_DEEP_SLEEP, new byte[]{0});
        idle(100);
        assertEquals(0, link.replies.get(0).StatusId);

        // the device drops the link
        ffx.dropLink();
        // A disconnect started by the device counts the same as a local one: disconnects rises to
        // 2 and the manager reports that it is disconnected.
        idle(100);
        assertEquals(2, link.disconnects);
        assertTrue(manager.isDisconnected());
        manager.sendCommand(Commands.SET_DEEP_SLEEP, new byte[]{0});
        idle(100);
        assertEquals(0, link.replies.get(1).StatusId);

        // out of range: every attempt times out, then one onDisconnect
        ffx.setInRange(false);
        manager.connect(device);
        // Both attempts time out within 70000 ms, yet disconnects rises by only one, to 3, and
        // connects stays at 1.
        idle(2 * 35000);
        assertEquals(3, link.disconnects);
        assertEquals(1, link.connects);
        // The device is still out of range, so scanFor finds nothing and returns null.
        assertNull(scanFor(ffx, ScanType.FFXInstallation));
    }
}
