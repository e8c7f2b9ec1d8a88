package com.melretia.connectivitycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melretia.connectivitycheck.views.ItemViewField;
import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.R;
import com.melretia.stub.device.StandInDevice;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.sqlite.SqliteAonCheckLogs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AonConnectivityCheckTest {
    private static final String MAC = "48:E6:95:20:00:30";
    /**
     * The rule's before starts a fresh FactoryServer for each test and points the factory.server
     * system property at it; after stops it and clears the property.
     */
    @Rule
    public final FlowTestHelper h = new FlowTestHelper();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // JUnit runs the rule's before ahead of @Before, so the server is already up when the
        // login below talks to it.
        app = RuntimeEnvironment.getApplication();
        // Grants the user permissions, opens the launcher, logs in and runs BackgroundService, as
        // a user would.
        FlowTestHelper.logIn();
    }

    @Test
    public void typedSerialIsCheckedOverBleAndPortalAndTheLogIsUploadedAndListed() {
        h.server.addDevice(SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId(), MAC, "");
        StandInDevice device = StandInDevice.of(SmartDeviceType.SollatekFFXY, MAC).install();
        // Recording a ping at the current time is what makes the screen later show "yes" for ping
        // received.
        h.server.recordPing(device.getSerialNumber(), new Date());

        DeviceSerialNumberScan scan = Robolectric.buildActivity(DeviceSerialNumberScan.class).setup().get();
        EditText serial = scan.findViewById(R.id.edtEnterManualBarcode);
        serial.setText(device.getSerialNumber());
        // Done on the keyboard submits the typed serial; the scan screen then starts
        // ConnectivityCheck with the serial as the "SerialNumber" extra.
        serial.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ConnectivityCheck.class.getName(), next.getComponent().getClassName());

        // Built from the very intent the scan screen started, so the check sees the same extras.
        ConnectivityCheck check = Robolectric.buildActivity(ConnectivityCheck.class, next).setup().get();
        // Polls the main looper until both fields are filled; value turns each ItemViewField's
        // value into a string.
        FlowTestHelper.waitFor(() -> value(check, R.id.txtPingReceivedDetails).equals("yes")
                && value(check, R.id.txtDeviceName).endsWith("SollatekFFXY"));
        assertEquals("Mains", value(check, R.id.txtPowerDetails));
        assertEquals("GPRS is successful", value(check, R.id.txtGPRSStatus));

        check.findViewById(R.id.btnHome).performClick();
        // Home starts the upload; the wait ends as soon as the server holds one log row.
        FlowTestHelper.waitFor(() -> !h.server.connectivityLogs().isEmpty());
        FactoryServer.Row log = h.server.connectivityLogs().get(0);
        // Compared with the extra the scan screen passed on, so the upload carries exactly what
        // ConnectivityCheck was given.
        assertEquals(next.getStringExtra("SerialNumber"), log.str("DeviceSerial"));
        assertEquals("Success", log.str("GPRSStatus"));
        assertEquals("yes", log.str("PingReceived"));
        // Home also starts another screen; the test waits for it before opening the log list.
        FlowTestHelper.waitFor(() -> shadowOf(check).getNextStartedActivity() != null);

        AonConnectivityCheckLogs logs = Robolectric.buildActivity(AonConnectivityCheckLogs.class).setup().get();
        // texts joins every TextView under the table with " | ", so the contains checks below
        // match any cell.
        String table = FlowTestHelper.texts(logs.findViewById(R.id.legacy_table_view));
        // The whole table string is the failure message, so a failing run prints what was listed.
        assertTrue(table, table.contains(next.getStringExtra("SerialNumber")) && table.contains("SollatekFFXY") && table.contains("Mains"));
    }

    @Test
    public void logUploadWithTheServerDownSaysSo() {
        h.server.addDevice(SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId(), MAC, "");
        StandInDevice device = StandInDevice.of(SmartDeviceType.SollatekFFXY, MAC).install();
        // Passes the same "SerialNumber" extra the scan screen would, skipping the scan step.
        Intent intent = new Intent(app, ConnectivityCheck.class).putExtra("SerialNumber", device.getSerialNumber());
        ConnectivityCheck check = Robolectric.buildActivity(ConnectivityCheck.class, intent).setup().get();
        FlowTestHelper.waitFor(() -> value(check, R.id.txtDeviceName).endsWith("SollatekFFXY"));

        // The server stops only after the device has been read, so only the Home upload meets a
        // dead server.
        h.server.stop();
        check.findViewById(R.id.btnHome).performClick();
        assertEquals("Cannot connect to server, please try again.", FlowTestHelper.awaitMessage());
    }

    @Test
    public void onlyDigitSerialsOfFiveOrMoreCharactersOpenTheCheck() {
        DeviceSerialNumberScan scan = Robolectric.buildActivity(DeviceSerialNumberScan.class).setup().get();
        EditText serial = scan.findViewById(R.id.edtEnterManualBarcode);
        // Five characters but one a letter: refused with a dialog, not a toast.
        serial.setText("12A45");
        serial.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs the main looper so the dialog is showing before shownMessage reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Smart Device Serial Number is not valid", FlowTestHelper.shownMessage());
        // Four digits fail the length rule instead, reported by a toast.
        serial.setText("1234");
        serial.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("The length of the serial number must be 5 or greater", ShadowToast.getTextOfLatestToast());
        // Neither input started a screen.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void deviceOutOfRangeOffersRetryAndItsLogStaysLocalWhenThePortalRefusesIt() {
        // The device is out of range, and no server record is added, so the portal does not know
        // it either.
        StandInDevice.of(SmartDeviceType.SollatekFFXY, MAC).install().setInRange(false);
        Intent intent = new Intent(app, ConnectivityCheck.class).putExtra("SerialNumber", "3235775");
        ConnectivityCheck check = Robolectric.buildActivity(ConnectivityCheck.class, intent).setup().get();
        // Idles the main looper with its clock moved 31 s; after that the retry sheet is expected
        // under the tag "BottomSheetRetryDialog".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        BottomSheetRetryDialog sheet = (BottomSheetRetryDialog) check.getSupportFragmentManager().findFragmentByTag("BottomSheetRetryDialog");
        // Submit on the sheet, not Retry, ends the check and sends the log.
        sheet.requireView().findViewById(R.id.btnSubmit).performClick();
        FlowTestHelper.waitFor(() -> "Smart Device is not in the Portal".equals(FlowTestHelper.shownMessage()));
        // The log row is still stored locally, with GPRS "Fail" and ping "N/A", while the server
        // has no log.
        SqliteAonCheckLogs row = new SqliteAonCheckLogs().list(app).get(0);
        assertEquals("Fail", row.getAonGprsStatus());
        assertEquals("N/A", row.getAonPingStatus());
        assertTrue(h.server.connectivityLogs().isEmpty());
    }

    @Test
    public void retryAfterTheDeviceComesInRangeFindsIt() {
        StandInDevice device = StandInDevice.of(SmartDeviceType.SollatekFFXY, MAC).install();
        // Out of range at first, so the first search fails and the retry sheet appears.
        device.setInRange(false);
        Intent intent = new Intent(app, ConnectivityCheck.class).putExtra("SerialNumber", "3235775");
        ConnectivityCheck check = Robolectric.buildActivity(ConnectivityCheck.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Back in range before Retry is pressed, so only the second search can find the device.
        device.setInRange(true);
        BottomSheetRetryDialog sheet = (BottomSheetRetryDialog) check.getSupportFragmentManager().findFragmentByTag("BottomSheetRetryDialog");
        sheet.requireView().findViewById(R.id.btnRetry).performClick();
        FlowTestHelper.waitFor(() -> value(check, R.id.txtDeviceName).endsWith("SollatekFFXY"));
    }

    @Test
    public void logScreenWithoutLogsSaysSo() {
        // No logs have been stored, so the screen shows its empty-state text.
        AonConnectivityCheckLogs logs = Robolectric.buildActivity(AonConnectivityCheckLogs.class).setup().get();
        TextView none = logs.findViewById(R.id.txtNoLogsFound);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No logs found", none.getText().toString());
    }

    /**
     * The cast throws ClassCastException if the id names another view type; String.valueOf renders
     * a null value as "null".
     */
    private static String value(ConnectivityCheck check, int id) {
        return String.valueOf(((ItemViewField) check.findViewById(id)).getValue());
    }
}
