package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melretia.stub.device.StandInDevice;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrivotecAssociationTest {
    /**
     * true makes Rx io and main-thread work run on the test thread.
     */
    @Rule
    public final FlowTestHelper h = new FlowTestHelper(true);

    /** Device type and cooler serial, then the controller's part number, serial, MAC and production date typed on FABrivotecSerialNumberScan; returns that screen. */
    private Activity enterController(StandInDevice device) throws Exception {
        FlowTestHelper.logIn();
        // Cooler "4000100017" and date "20240513"; the first test expects that date on the server
        // as "2024/05/13".
        return enterController(h.enterCooler(h.chooseDeviceType(SmartDeviceType.BrivotecPJBTM2), "4000100017"), device, "20240513");
    }

    /**
     * Overload taking the cooler screen's intent, so a test can reuse it or pass another
     * production date.
     */
    private Activity enterController(Intent scanIntent, StandInDevice device, String productionDate) {
        // Fails early if the cooler screen opened something other than the Brivotec scan screen.
        assertEquals(FABrivotecSerialNumberScan.class.getName(), scanIntent.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(FABrivotecSerialNumberScan.class, scanIntent).setup().get();
        scan.findViewById(R.id.btnEnterManuallyBarcode).performClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        ((TextView) manual.findViewById(R.id.edtPartNumber)).setText("PJBTM2");
        ((TextView) manual.findViewById(R.id.edtSerialNumber)).setText(device.getSerialNumber());
        ((TextView) manual.findViewById(R.id.edtMacAddress)).setText(device.getMac().replace(":", ""));
        ((TextView) manual.findViewById(R.id.edtProductionDate)).setText(productionDate);
        manual.findViewById(R.id.btnSave).performClick();
        // Callers read the screen's next started activity to learn whether it moved on.
        return scan;
    }

    /** The typed production date reaches the server, and Continue leads to the next cooler on the Brivotec screen. */
    @Test
    public void brivotecControllerIsAssociatedWithTheCooler() throws Exception {
        Activity scan = enterController(StandInDevice.of(SmartDeviceType.BrivotecPJBTM2, "D8:A9:8B:00:00:01").install());
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(FactoryBrivotecAssociation.class.getName(), next.getComponent().getClassName());

        // Returns only once a dialog contains "uploaded successfully".
        Activity association = associate(next, "uploaded successfully");
        List<FactoryServer.Row> associations = h.server.associations();
        assertEquals("4000100017", associations.get(0).str("CoolerId"));
        assertEquals("D8:A9:8B:00:00:01", associations.get(0).str("MacAddress"));
        // The typed "20240513" reaches the server as "2024/05/13".
        assertEquals("2024/05/13", associations.get(0).str("ProductionDate"));

        // OK on the success dialog starts the next cooler screen; entering a second cooler leads
        // back to the Brivotec scan screen.
        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent secondCooler = h.enterCooler(shadowOf(association).getNextStartedActivity(), "4000100025");
        assertEquals(FABrivotecSerialNumberScan.class.getName(), secondCooler.getComponent().getClassName());
    }

    /** Runs the association screen until a dialog shows the text; returns the screen. */
    private static Activity associate(Intent intent, String shown) {
        Activity association = Robolectric.buildActivity(FactoryBrivotecAssociation.class, intent).setup().get();
        FlowTestHelper.waitFor(() -> {
            // Each check idles the looper with its clock moved 500 ms, so the screen's timed steps
            // advance; waitFor's 500-check minimum leaves room for many steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return FlowTestHelper.latestDialogText().contains(shown);
        });
        return association;
    }

    /**
     * The server refuses the first controller (another cooler took it after the check): one failure
     * row, and the next cooler refuses a serial of the wrong shape, then takes a second controller
     * alone.
     */
    @Test
    public void refusedUploadIsNotSentAgainWithTheNextController() throws Exception {
        Activity scan = enterController(StandInDevice.of(SmartDeviceType.BrivotecPJBTM2, "D8:A9:8B:00:00:01").install());
        // The association is added only after the scan screen has accepted the controller, so the
        // check at scan time passes and the upload is refused with "Error 60".
        h.server.addAssociation("4000100099", "D8:A9:8B:00:00:01", 10);
        Activity association = associate(shadowOf(scan).getNextStartedActivity(), "Error 60");
        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        Activity cooler = Robolectric.buildActivity(FactoryAssociationCoolerSN.class, shadowOf(association).getNextStartedActivity()).setup().get();
        // "CSN-77" does not have the accepted cooler-serial shape and is refused with "Error 66".
        FlowTestHelper.enterManually(cooler, R.id.btnEnterManuallyBarcode, R.id.edtSerialNumber, "CSN-77");
        assertTrue(FlowTestHelper.latestDialogText().startsWith("Error 66"));
        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        FlowTestHelper.enterManually(cooler, R.id.btnEnterManuallyBarcode, R.id.edtSerialNumber, "4000100025");
        // 700 ms of main-looper time, as in enterCooler, lets the cooler screen start its next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The second controller gets its own server record, with device type id 0 and a Password
        // field.
        h.server.addDevice(0, "D8:A9:8B:00:00:02", "").with("Password", "462");
        scan = enterController(FlowTestHelper.nextScreen(cooler), StandInDevice.of(SmartDeviceType.BrivotecPJBTM2, "D8:A9:8B:00:00:02").install(), "20240513");
        associate(shadowOf(scan).getNextStartedActivity(), "uploaded successfully");

        // Index 0 is the association seeded above, so index 1 is the one just uploaded.
        assertEquals("4000100025", h.server.associations().get(1).str("CoolerId"));
        // Exactly one failure row: the refused controller was not sent again with the second one.
        assertEquals(1, new SqLiteFailAssignedDeviceModel().count(h.app));
    }

    /** A scanned code of fewer than five fields is refused; a date typed as the hint's yyyy/MM/dd is sent on as typed. */
    @Test
    public void shortScannedCodeIsRefusedAndASlashedDateIsKept() throws Exception {
        FlowTestHelper.logIn();
        Intent scanIntent = h.enterCooler(h.chooseDeviceType(SmartDeviceType.BrivotecPJBTM2), "4000100017");
        Activity refused = Robolectric.buildActivity(FABrivotecSerialNumberScan.class, scanIntent).setup().get();
        // Four semicolon-separated fields, one short of the five needed, so the scan is refused
        // with "Error 53".
        FlowTestHelper.scanBarcode(refused, "1;PJBTM2;10001;D8A98B000001");
        assertTrue(FlowTestHelper.latestDialogText().startsWith("Error 53"));
        // Dismissing the error leaves the same scan intent usable for the manual entry below.
        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        Activity scan = enterController(scanIntent, StandInDevice.of(SmartDeviceType.BrivotecPJBTM2, "D8:A9:8B:00:00:01").install(), "2024/05/13");
        // A date already in yyyy/MM/dd passes into the "production_date" extra unchanged.
        assertEquals("2024/05/13", shadowOf(scan).getNextStartedActivity().getStringExtra("production_date"));
    }

    @Test
    public void controllerAlreadyAssociatedOnThePortalIsRefused() throws Exception {
        // Seeded before the scan, so the scan screen itself refuses: no next screen and an "Error
        // 52" dialog.
        h.server.addAssociation("4000100025", "D8:A9:8B:00:00:01", 10);
        Activity scan = enterController(StandInDevice.of(SmartDeviceType.BrivotecPJBTM2, "D8:A9:8B:00:00:01").install());

        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(FlowTestHelper.latestDialogText().startsWith("Error 52"));
    }
}
