/*
 * Follows the online QC flow against a test server. The cooler serial is entered on
 * FactoryCoolerSNOnlineQC and the smart-device serial on FactoryBTSNOnlineQC.
 * FactoryAssociationOnlineQC then asks the server about the pair, shows its verdict, and saves one
 * SqLiteQCInfoModel row. Most tests seed the association of cooler 1234567890 with device
 * 48:E6:95:20:00:10, log in with a QC client, and vary the entered pair to reach a given verdict
 * and error type. Also covered are a retry after the server expires the session and the local
 * checks that reject a cooler serial before any device screen opens.
 */
package com.melretia.factory.QC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.melretia.factory.R;
import com.melretia.factory.FlowTestHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryOnlineQCTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final FlowTestHelper h = new FlowTestHelper();

    /** Cooler serial → smart-device serial → the server's verdict on the pair, shown and kept as a QCInfo row. */
    @Test
    public void associatedPairIsReportedCorrectAndStored() throws Exception {
        // The portal holds seeded device 48:E6:95:20:00:10 (serial 3235743) in a cooler with a UBC serial (the
        // login's manufacturer 5) for Client A.
        h.server.addAssociation("1234567890", "48:E6:95:20:00:10", 10);
        FactoryCoolerSNOnlineQC home = Robolectric.buildActivity(FactoryCoolerSNOnlineQC.class, FlowTestHelper.logInWithQCClient()).setup().get();

        FlowTestHelper.enterManually(home, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "1234567890");
        // Advancing the main looper clock lets the work posted after a valid entry run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent toDevice = shadowOf(home).getNextStartedActivity();
        assertEquals("1234567890", toDevice.getStringExtra("CoolerSN"));

        FactoryBTSNOnlineQC device = Robolectric.buildActivity(FactoryBTSNOnlineQC.class, toDevice).setup().get();
        FlowTestHelper.enterManually(device, R.id.btnEnterManuallyBarcode, R.id.edtSerialNumber, "3235743");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent toResult = shadowOf(device).getNextStartedActivity();
        // The device screen resolves serial 3235743 to the seeded MAC, which is what the result
        // screen sends to the server.
        assertEquals("48:E6:95:20:00:10", toResult.getStringExtra("MACADDRESS"));

        FactoryAssociationOnlineQC result = Robolectric.buildActivity(FactoryAssociationOnlineQC.class, toResult).setup().get();
        assertEquals("Smart Device 3235743 is associated successfully to Cooler 1234567890 and selected client CLIENT A is correct",
                FlowTestHelper.awaitMessage());
        List<SqLiteQCInfoModel> rows = new SqLiteQCInfoModel().list(app);
        // Exactly one row is saved per check, and error type 0 goes with the fully correct verdict
        // here.
        assertEquals(1, rows.size());
        assertEquals("1234567890", rows.get(0).getCoolerSN());
        assertEquals(0, rows.get(0).getErrorType());

        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the verdict dialog goes back to the cooler serial screen.
        assertEquals(FactoryCoolerSNOnlineQC.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /** The result screen as FactoryBTSNOnlineQC starts it; returns the message shown. */
    private String resultFor(String coolerSN, String btsn, String mac) throws Exception {
        Intent intent = new Intent(app, FactoryAssociationOnlineQC.class).putExtra("CoolerSN", coolerSN).putExtra("BTSN", btsn)
                .putExtra("MACADDRESS", mac);
        // The activity is only set up and not kept; the message is read from the dialog it shows.
        Robolectric.buildActivity(FactoryAssociationOnlineQC.class, intent).setup();
        return FlowTestHelper.awaitMessage();
    }

    @Test
    public void deviceInAnotherCoolerIsStoredWithTheServersErrorType() throws Exception {
        h.server.addAssociation("1234567890", "48:E6:95:20:00:10", 10);
        // The returned intent is not needed here; only the effects of logging in are.
        FlowTestHelper.logInWithQCClient();
        assertEquals("Smart Device 3235743 is associated to 1234567890 and Cooler 1234567891 is not in the Portal and the client CLIENT A is correct",
                resultFor("1234567891", "3235743", "48:E6:95:20:00:10"));
        // The device is known but the entered cooler 1234567891 is not in the portal; the row
        // keeps the server's error type for this verdict, 25.
        assertEquals(25, new SqLiteQCInfoModel().list(app).get(0).getErrorType());
    }

    /** Error 27: the stored result names the device the cooler holds, as the dialog does. */
    @Test
    public void coolerWithAnotherDeviceStoresThatDevice() throws Exception {
        h.server.addAssociation("1234567890", "48:E6:95:20:00:10", 10);
        FlowTestHelper.logInWithQCClient();
        assertEquals("Smart Device 3301280 is not associated and Cooler 1234567890 is associated to Smart Device 3235743 and the client CLIENT A is correct",
                resultFor("1234567890", "3301280", "48:E6:95:21:00:11"));
        // The row records 3235743, the device the portal links to cooler 1234567890, not the
        // entered 3301280.
        assertEquals("3235743", new SqLiteQCInfoModel().list(app).get(0).getAssociatedSmartDeviceSN());
    }

    @Test
    public void expiredSessionLogsInAgainAndRetries() throws Exception {
        h.server.addAssociation("1234567890", "48:E6:95:20:00:10", 10);
        FlowTestHelper.logInWithQCClient();
        // The tokens are expired after login, so the lookup first fails; the same success message
        // shows the screen logged in again and retried.
        h.server.expireTokens();
        assertEquals("Smart Device 3235743 is associated successfully to Cooler 1234567890 and selected client CLIENT A is correct",
                resultFor("1234567890", "3235743", "48:E6:95:20:00:10"));
    }

    @Test
    public void coolerSerialMustFitTheManufacturerAndHaveNoDeviceHere() throws Exception {
        FactoryCoolerSNOnlineQC home = Robolectric.buildActivity(FactoryCoolerSNOnlineQC.class, FlowTestHelper.logInWithQCClient()).setup().get();
        // The server's own cooler names do not fit the UBC rule of the login's manufacturer.
        FlowTestHelper.enterManually(home, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "CSN0001");
        assertEquals("Cooler Serial Number is not valid", FlowTestHelper.awaitMessage());
        // Dismissed so that the next awaited message comes from the second entry, not from this
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // An association made on this phone holds the cooler.
        SqLiteAssignedDeviceModel assigned = new SqLiteAssignedDeviceModel();
        assigned.setCoolerId("1234567890");
        assigned.setMacAddress("48:E6:95:20:00:11");
        // Saving an assigned-device row for this serial makes the screen refuse it locally, even
        // though the serial fits the UBC rule.
        assigned.save(app);
        FlowTestHelper.enterManually(home, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "1234567890");
        assertEquals("Cooler has another device associated to it.", FlowTestHelper.awaitMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Even after the delayed work has had time to run, no next screen has been started after
        // the refusal.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
