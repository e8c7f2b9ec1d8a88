/*
 * Runs each QC check screen against the test server: setUp logs in and builds the online QC home,
 * and each check is opened from that home's menu so it gets the Intent the app itself sends. A
 * test seeds an association on the server, enters a serial by hand or by a scanned label, waits
 * for the verdict text and then reads the single row the check saved in the local QC table. Other
 * tests stop the server or expire its tokens to cover connectivity errors and a silent new login,
 * and feed serials of the wrong length that must be refused before anything is saved.
 */
package com.melretia.factory.QC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melretia.factory.R;
import com.melretia.factory.FlowTestHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The five checks of the QC menu, each asking the server about one cooler or device and showing its verdict. */
@RunWith(RobolectricTestRunner.class)
public class QCChecksTest {
    /**
     * The local QC table is read through this context by onlyRow and by the count assertion.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final FlowTestHelper h = new FlowTestHelper();
    /**
     * QC home built in setUp; open clicks its menu, so it must exist before any check is opened.
     */
    private FactoryCoolerSNOnlineQC home;

    @Before
    public void setUp() throws Exception {
        // logInWithQCClient returns the Intent the home is built from, so the home starts already
        // signed in.
        home = Robolectric.buildActivity(FactoryCoolerSNOnlineQC.class, FlowTestHelper.logInWithQCClient()).setup().get();
    }

    /** Opens the check through the QC home menu, as the user does. */
    private <T extends Activity> T open(int menuItem, Class<T> screen) {
        shadowOf(home).clickMenuItem(menuItem);
        // Building the check from the recorded Intent gives it the same extras the menu sent.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private SqLiteQCInfoModel onlyRow() {
        List<SqLiteQCInfoModel> rows = new SqLiteQCInfoModel().list(app);
        // Exactly one saved row is required, so a check that saved twice or not at all fails here
        // before any field is compared.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** A 401 only logs in again: no dialog shown so far told of a connectivity failure. */
    private void assertNoConnectivityError() {
        // Walks every dialog shown during the test, not just the one on top, so an error dialog
        // shown before the retry still fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(FlowTestHelper.texts(dialog.getWindow().getDecorView()).contains("Cannot connect to server"));
    }

    @Test
    public void coolerCheck() throws Exception {
        // Association of cooler serial, device MAC and client 10; client 10 yields correct here,
        // while client 11 yields incorrect in the cellular check test.
        h.server.addAssociation("1234567890", "48:E6:95:20:00:10", 10);
        FactoryCoolerCheck check = open(R.id.action_qc_cooler_check, FactoryCoolerCheck.class);
        FlowTestHelper.enterManually(check, R.id.btnEnterManuallyBarcode, R.id.edtSerialNumber, "1234567890");
        // The device serial in this verdict is zero-padded to eight digits, while the smart device
        // check shows the same serial unpadded.
        assertEquals("Cooler 1234567890 is associated to Smart Device 03235743 and selected client CLIENT A is correct",
                FlowTestHelper.awaitMessage());
        // The saved row carries the flag of the check that made it.
        assertTrue(onlyRow().isCoolerCheck());
    }

    @Test
    public void smartDeviceCheck() throws Exception {
        h.server.addAssociation("1234567890", "48:E6:95:20:00:10", 10);
        FactorySmartDeviceCheck check = open(R.id.action_qc_smart_device_check, FactorySmartDeviceCheck.class);
        FlowTestHelper.enterManually(check, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "3235743");
        assertEquals("Smart Device 3235743 is associated to Cooler 1234567890 and selected client CLIENT A is correct",
                FlowTestHelper.awaitMessage());
        SqLiteQCInfoModel row = onlyRow();
        assertTrue(row.isSDCheck());
        // The smart device check also saves the MAC the server holds for the entered serial.
        assertEquals("48:E6:95:20:00:10", row.getMacAddress());
    }

    @Test
    public void brivotecCheck() throws Exception {
        // The server names a Brivotec device by the serial its MAC gives (Utils' rule).
        h.server.addAssociation("1234567890", "D8:A9:8B:00:00:01", 10);
        FactoryBrivotecCheck check = open(R.id.action_qc_brivotec_check, FactoryBrivotecCheck.class);
        // This check takes a MAC typed without colons into its MAC field, not a serial.
        FlowTestHelper.enterManually(check, R.id.btnEnterManuallyBarcode, R.id.edtMacAddress, "D8A98B000001");
        assertEquals("Smart Device 206564973698961 is associated successfully to Cooler 1234567890 and selected client CLIENT A is correct",
                FlowTestHelper.awaitMessage());
        assertTrue(onlyRow().isBrivotecCheck());
    }

    @Test
    public void smartDeviceCheckWithTheServerDownSaysSo() throws Exception {
        FactorySmartDeviceCheck check = open(R.id.action_qc_smart_device_check, FactorySmartDeviceCheck.class);
        // The server stops only after the screen has opened, so only the check's own request meets
        // the failure.
        h.server.stop();
        FlowTestHelper.enterManually(check, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "3235743");
        assertEquals("Cannot connect to server, please try again.", FlowTestHelper.awaitMessage());
    }

    /** The session has expired: the check logs in again and shows the retried answer. */
    @Test
    public void gmc5CheckOfADeviceOfAnotherClient() throws Exception {
        // Client 11 is not the logged-in client, so the verdict ends in incorrect and the row
        // keeps Client B as its associated client.
        h.server.addAssociation("1234567890", "356938035643809", 11);
        FAGMC5Checking check = open(R.id.action_qc_gmc5_check, FAGMC5Checking.class);
        // Tokens expire after the screen opens, so the menu path is unaffected and only the
        // check's request is rejected.
        h.server.expireTokens();
        FlowTestHelper.enterManually(check, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "356938035643809");
        String expected = "Smart Device 356938035643809 is associated successfully to Cooler 1234567890 and selected client CLIENT A is incorrect";
        // Polls until the retried verdict is the message shown; an earlier message does not end
        // the wait.
        FlowTestHelper.waitFor(() -> expected.equals(FlowTestHelper.shownMessage()));
        assertNoConnectivityError();
        SqLiteQCInfoModel row = onlyRow();
        assertTrue(row.isGMC5Check());
        assertEquals("Client B", row.getAssociatedClient());
    }

    /** The session has expired: the check logs in again and shows the retried answer. */
    @Test
    public void coelAonCheck() throws Exception {
        h.server.addAssociation("1234567890", "1234567801", 10);
        FACOELAONChecking check = open(R.id.action_qc_coelaon_check, FACOELAONChecking.class);
        h.server.expireTokens();
        FlowTestHelper.enterManually(check, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "1234567801");
        String expected = "Smart Device 1234567801 is associated to Cooler 1234567890 and selected client CLIENT A is correct";
        FlowTestHelper.waitFor(() -> expected.equals(FlowTestHelper.shownMessage()));
        assertNoConnectivityError();
        // This check's row keeps the entered serial as BTSN.
        assertEquals("1234567801", onlyRow().getBTSN());
    }

    @Test
    public void cellularSerialsOfTheWrongShapeAreRefusedWithoutAsking() throws Exception {
        FAGMC5Checking gmc5 = open(R.id.action_qc_gmc5_check, FAGMC5Checking.class);
        // Fourteen digits, one fewer than the fifteen-digit serial accepted in the other cellular
        // test, so it is refused.
        FlowTestHelper.enterManually(gmc5, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "35693803564380");
        assertEquals("Smart Device Serial Number is not valid", FlowTestHelper.awaitMessage());
        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Built directly rather than through the menu; the length check needs no server answer.
        FACOELAONChecking coel = Robolectric.buildActivity(FACOELAONChecking.class).setup().get();
        // Nine digits, against the ten-digit serial this check accepts elsewhere.
        FlowTestHelper.enterManually(coel, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "123456780");
        assertEquals("Smart Device Serial Number is not valid", FlowTestHelper.awaitMessage());
        // Neither screen saved a row, so the refusal comes before any save.
        assertEquals(0, new SqLiteQCInfoModel().count(app));
    }

    @Test
    public void coelAonLabelIsCheckedByItsSerialField() throws Exception {
        h.server.addAssociation("1234567890", "1234567801", 10);
        FACOELAONChecking check = open(R.id.action_qc_coelaon_check, FACOELAONChecking.class);
        // The label is semicolon-separated, and the verdict shows its second field taken as the
        // serial while the other fields are ignored.
        FlowTestHelper.scanBarcode(check, "COEL-1;1234567801;AABBCCDDEEFF;112233445566;356938035643825;89490200001234567890");
        assertEquals("Smart Device 1234567801 is associated to Cooler 1234567890 and selected client CLIENT A is correct",
                FlowTestHelper.awaitMessage());
    }
}
