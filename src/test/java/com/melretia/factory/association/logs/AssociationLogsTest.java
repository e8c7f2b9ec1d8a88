/*
 * Checks that the association log screens report one successful and one refused association. A
 * GMC5 device is first associated through the cellular scan flow and confirmed on the test server.
 * Then an FFM-B device is registered on the server to another cooler and scanned in the app for a
 * different cooler, which stores one failed row locally. Finally the overview, success and fail
 * screens are built, and their visible text is searched for the counts and serials of both cases.
 */
package com.melretia.factory.association.logs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.association.FactoryFFMBAssociation;
import com.melretia.factory.gmcfive.FAGMC5SmartDeviceSNScan;
import com.melretia.stub.device.StandInDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AssociationLogsTest {
    @Rule
    public final FlowTestHelper h = new FlowTestHelper(true);

    @Before
    public void setUp() throws Exception {
        FlowTestHelper.bluetoothOn();
    }

    /**
     * Builds and sets up the screen, then joins the text of its whole decor view into one string,
     * so an assertion can search any visible label.
     */
    private static String shown(Class<? extends Activity> screen) {
        return FlowTestHelper.texts(Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView());
    }

    @Test
    public void logsShowTheSuccessfulAndTheRefusedAssociation() throws Exception {
        FlowTestHelper.logIn();
        h.scanCellular(SmartDeviceType.SollatekGMC5, FAGMC5SmartDeviceSNScan.class, "4000100017", "356938035643825");
        // The success row must exist on the server before the second case starts.
        FlowTestHelper.waitFor(() -> !h.server.associations().isEmpty());
        // The FFM-B is put into another cooler on the portal after the app's device lists were downloaded.
        StandInDevice device = StandInDevice.of(SmartDeviceType.SollatekFFMB, "48:E6:95:20:00:10").install();
        // Ties the device's MAC to cooler 4000100025 on the server, so the app's later attempt to
        // tie it to cooler 4000100033 is expected to be refused.
        h.server.addAssociation("4000100025", device.getMac(), 10);
        Robolectric.buildActivity(FactoryFFMBAssociation.class, h.scanBluetooth(SmartDeviceType.SollatekFFMB, "4000100033", device.getSerialNumber())).setup();
        FlowTestHelper.waitFor(() -> {
            // Each poll runs 500 ms of main-looper time so that posted and delayed steps of the
            // Bluetooth flow can execute. The loop ends once exactly one failed row is stored.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return new SqLiteFailAssignedDeviceModel().count(h.app) == 1;
        });

        String overview = shown(FactoryAssociationOverview.class);
        String success = shown(FactorySuccessAssociationInfo.class);
        String fail = shown(FactoryFailAssociationInfo.class);
        assertTrue(overview.contains("Success | 1 | Fail | 1 | Total Number | 2"));
        assertTrue(success.contains("4000100017") && success.contains("356938035643825"));
        // The serial is parsed to a long and printed back, so leading zeros are dropped; a serial
        // "0042" would be searched for as "42".
        assertTrue(fail.contains("4000100033") && fail.contains(String.valueOf(Long.parseLong(device.getSerialNumber()))));
    }
}
