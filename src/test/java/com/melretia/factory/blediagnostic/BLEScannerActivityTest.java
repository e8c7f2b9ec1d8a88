/*
 * Drives the Bluetooth diagnostics scanner screen under Robolectric. The tests reach it from the
 * login screen, list devices installed through StandInDevice, filter them by a signal threshold
 * and ask to enable Bluetooth when it is off. Each test installs its devices before building the
 * screen, presses the start button and reads the RecyclerView's adapter. The button's label,
 * either BLEScannerActivity.scanStart or stopScan, serves as the visible scan state.
 */
package com.melretia.factory.blediagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.R;
import com.melretia.factory.adapter.BLEScannerAdapter;
import com.melretia.factory.login.Login;
import com.melretia.stub.device.StandInDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BLEScannerActivityTest {
    @Rule
    public final FlowTestHelper h = new FlowTestHelper();

    @Before
    public void setUp() throws Exception {
        FlowTestHelper.allowAsUser();
    }

    @Test
    public void diagnosticsFromLoginListsTheScannedDevices() {
        StandInDevice tracker = StandInDevice.of(SmartDeviceType.SmartBLETracker, "48:E6:95:20:00:40").install();
        StandInDevice beacon = StandInDevice.of(SmartDeviceType.SollatekFFMB, "48:E6:95:20:00:41").install();

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btnImgSmartTrackBLEDiagnostics).performClick();
        // Robolectric records a started activity without launching it, so the click is checked
        // through the intent. That same intent is then passed to buildActivity, which gives the
        // scanner the extras the login screen set.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BLEScannerActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<BLEScannerActivity> screen = Robolectric.buildActivity(BLEScannerActivity.class, next).setup();
        BLEScannerActivity scanner = screen.get();
        Button start = scanner.findViewById(R.id.btnStartScan);
        start.performClick();
        TextView count = scanner.findViewById(R.id.tvDevicesCount);
        // Results arrive asynchronously, so the test polls until the counter label reports both
        // installed devices.
        FlowTestHelper.waitFor(() -> count.getText().toString().equals("Showing 2 Devices"));
        assertEquals(BLEScannerActivity.stopScan, start.getText().toString());
        RecyclerView list = scanner.findViewById(R.id.rvBleDevices);
        BLEScannerAdapter shown = (BLEScannerAdapter) list.getAdapter();
        // The adapter's order is not asserted, so both addresses are joined and each MAC is
        // searched for in the combined string. The string doubles as the failure message.
        String macs = shown.getItem(0).getAddress() + " " + shown.getItem(1).getAddress();
        assertTrue(macs, macs.contains(tracker.getMac()) && macs.contains(beacon.getMac()));
        // Reads the MAC view of the first laid-out row to confirm that the row displays the
        // adapter's item 0.
        String firstRow = ((TextView) list.getChildAt(0).findViewById(R.id.tvDeviceMac)).getText().toString();
        assertTrue(firstRow, firstRow.contains(shown.getItem(0).getAddress()));

        // Stop, start again over a new adapter, then leave the screen while it scans.
        start.performClick();
        assertEquals(BLEScannerActivity.scanStart, start.getText().toString());
        start.performClick();
        // Waiting for a different adapter instance that holds two items shows that a restart
        // builds a new adapter. The screen is then torn down mid-scan, and the test fails if any
        // lifecycle step throws.
        FlowTestHelper.waitFor(() -> list.getAdapter() != shown && list.getAdapter().getItemCount() == 2);
        screen.pause().stop().destroy();
    }

    @Test
    public void devicesWeakerThanTheThresholdAreLeftOut() {
        // One device at -60 dBm and one at -85 dBm, both of the same type, so only the signal
        // strength tells them apart.
        StandInDevice.of(SmartDeviceType.SmartBLETracker, "48:E6:95:20:00:40").withRssi(-60).install();
        StandInDevice.of(SmartDeviceType.SmartBLETracker, "48:E6:95:20:00:42").withRssi(-85).install();
        BLEScannerActivity scanner = Robolectric.buildActivity(BLEScannerActivity.class).setup().get();
        ((SeekBar) scanner.findViewById(R.id.seekRssiThreshold)).setProgress(70);
        // With the seek bar at 70, only the -60 dBm device is expected in the list, so -85 dBm
        // falls on the excluded side of the threshold.
        scanner.findViewById(R.id.btnStartScan).performClick();
        // Instead of polling for a count, the test runs two seconds of looper time and only then
        // counts. A list that has not been filtered would therefore show both devices.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BLEScannerAdapter shown = (BLEScannerAdapter) ((RecyclerView) scanner.findViewById(R.id.rvBleDevices)).getAdapter();
        assertEquals(1, shown.getItemCount());
        assertEquals("48:E6:95:20:00:40", shown.getItem(0).getAddress());
    }

    @Test
    public void startWithBluetoothOffAsksToSwitchItOn() {
        BLEScannerActivity scanner = Robolectric.buildActivity(BLEScannerActivity.class).setup().get();
        // Bluetooth is switched off after setup, so the screen opens normally and only the click
        // finds it disabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Button start = scanner.findViewById(R.id.btnStartScan);
        start.performClick();
        Intent prompt = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());
        // The label still reads scanStart, so no scan began while the prompt is open.
        assertEquals(BLEScannerActivity.scanStart, start.getText().toString());

        // The user switches Bluetooth on in the prompt: the scan starts.
        FlowTestHelper.bluetoothOn();
        // Delivers RESULT_OK for the enable request. The label changing to stopScan shows that the
        // activity's result handling started the scan.
        shadowOf(scanner).receiveResult(prompt, Activity.RESULT_OK, null);
        assertEquals(BLEScannerActivity.stopScan, start.getText().toString());
    }
}
