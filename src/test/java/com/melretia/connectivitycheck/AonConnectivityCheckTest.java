package com.melretia.connectivitycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melretia.base.LoggedInUser;
import com.melretia.connectivitycheck.views.ItemViewField;
import com.melretia.factory.R;
import com.melretia.stub.device.StandInDevice;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AonConnectivityCheckTest {
    private static final String MAC = "48:E6:95:20:00:30";
    private FactoryServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LoggedInUser.startServer();
        LoggedInUser.logIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedSerialIsCheckedOverBleAndPortalAndTheLogIsUploadedAndListed() {
        server.addDevice(SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId(), MAC, "");
        StandInDevice device = StandInDevice.of(SmartDeviceType.SollatekFFXY, MAC).install();
        server.recordPing(device.getSerialNumber(), new Date());

        DeviceSerialNumberScan scan = Robolectric.buildActivity(DeviceSerialNumberScan.class).setup().get();
        EditText serial = scan.findViewById(R.id.edtEnterManualBarcode);
        serial.setText(device.getSerialNumber());
        serial.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ConnectivityCheck.class.getName(), next.getComponent().getClassName());

        ConnectivityCheck check = Robolectric.buildActivity(ConnectivityCheck.class, next).setup().get();
        LoggedInUser.waitFor(() -> value(check, R.id.txtPingReceivedDetails).equals("yes")
                && value(check, R.id.txtDeviceName).endsWith("SollatekFFXY"));
        assertEquals("Mains", value(check, R.id.txtPowerDetails));
        assertEquals("GPRS is successful", value(check, R.id.txtGPRSStatus));

        check.findViewById(R.id.btnHome).performClick();
        LoggedInUser.waitFor(() -> !server.connectivityLogs().isEmpty());
        FactoryServer.Row log = server.connectivityLogs().get(0);
        assertEquals(next.getStringExtra("SerialNumber"), log.str("DeviceSerial"));
        assertEquals("Success", log.str("GPRSStatus"));
        assertEquals("yes", log.str("PingReceived"));
        LoggedInUser.waitFor(() -> shadowOf(check).getNextStartedActivity() != null);

        AonConnectivityCheckLogs logs = Robolectric.buildActivity(AonConnectivityCheckLogs.class).setup().get();
        String table = texts(logs.findViewById(R.id.legacy_table_view));
        assertTrue(table, table.contains(next.getStringExtra("SerialNumber")) && table.contains("SollatekFFXY") && table.contains("Mains"));
    }

    private static String value(ConnectivityCheck check, int id) {
        return String.valueOf(((ItemViewField) check.findViewById(id)).getValue());
    }

    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
