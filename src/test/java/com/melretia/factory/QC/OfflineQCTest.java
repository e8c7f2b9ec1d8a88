/*
 * Drives the offline QC path under Robolectric, building each screen from the Intent the previous
 * one started, so the extras handed between selection, cooler serial, device serial and
 * association check are asserted at every hop. A whitelist row saved first links the cooler serial
 * to a MAC, which the device-serial screen must pass on, and the QC data screen then reads back
 * the row the association check stored. The other tests cover the QC data list filtered by QC
 * type, its dialog when nothing is stored, and the menu item and online button of the selection
 * screen.
 */
package com.melretia.factory.QC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.factory.R;
import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.utils.FactoryUtils;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Offline QC (cooler serial → smart-device serial, against the local tables) and the older QC screens. */
@RunWith(RobolectricTestRunner.class)
public class OfflineQCTest {
    /**
     * Application context from Robolectric; the SQLite models save into it, so rows saved here are
     * what the screens read back.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final FlowTestHelper h = new FlowTestHelper();

    @Test
    public void offlineQCFromTheSelectionKeepsItsResultForQCData() throws Exception {
        // Logs in before any screen is built, so every QC screen below starts inside that session.
        FlowTestHelper.logInWithQCClient();
        // The device list of the phone holds seeded device 48:E6:95:20:00:10 (serial 3235743); Bluetooth is on.
        SqLiteWhiteListDeviceModel device = new SqLiteWhiteListDeviceModel();
        // Whitelist row tying the cooler serial to the MAC; the device-serial screen later hands
        // this MAC on as MACADDRESS, which shows the lookup used the local table.
        device.setMacAddress("48:E6:95:20:00:10");
        device.setCoolerId("1234567890");
        device.save(app);
        FlowTestHelper.bluetoothOn();

        // The host starts the QC selection by Intent.
        FactoryQCSelection selection = Robolectric.buildActivity(FactoryQCSelection.class).setup().get();
        // The click only records an Intent on the shadow; the next line builds the cooler screen
        // from it, and each later hop is followed the same way.
        selection.findViewById(R.id.btnOfflineQC).performClick();
        FactoryCoolerSNQC cooler = Robolectric.buildActivity(FactoryCoolerSNQC.class, shadowOf(selection).getNextStartedActivity()).setup().get();
        FlowTestHelper.enterManually(cooler, R.id.btn_enter_manually_barcode, R.id.edtSerialNumber, "1234567890");
        // Runs 600 ms of posted main-looper work after the manual entry, and only then is the
        // started Intent read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent toDevice = shadowOf(cooler).getNextStartedActivity();
        // The cooler serial travels to the device-serial screen under the CoolerSN extra.
        assertEquals("1234567890", toDevice.getStringExtra("CoolerSN"));

        FactoryBTSNQC btsn = Robolectric.buildActivity(FactoryBTSNQC.class, toDevice).setup().get();
        // The toolbar must read Offline QC, so the device-serial screen knows which mode it was
        // started in.
        assertTrue(FlowTestHelper.texts(btsn.findViewById(R.id.toolBarLayout)).contains("Offline QC"));
        FlowTestHelper.enterManually(btsn, R.id.btnEnterManuallyBarcode, R.id.edtSerialNumber, "3235743");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent toCheck = shadowOf(btsn).getNextStartedActivity();
        assertEquals(FactoryAssociationQC.class.getName(), toCheck.getComponent().getClassName());
        assertEquals(FactoryUtils.QC_OFFLINE, toCheck.getIntExtra("key_selected_qc", 0));
        assertEquals("1234567890", toCheck.getStringExtra("CoolerSN"));
        assertEquals("3235743", toCheck.getStringExtra("BTSN"));
        // The MAC here matches the whitelist row saved at the start of the test.
        assertEquals("48:E6:95:20:00:10", toCheck.getStringExtra("MACADDRESS"));

        // Built only for its effect: with this Intent the association check stores its result, and
        // the QC data screen below reads that row.
        Robolectric.buildActivity(FactoryAssociationQC.class, toCheck).setup();
        FactoryQCData data = Robolectric.buildActivity(FactoryQCData.class,
                new Intent(app, FactoryQCData.class).putExtra(FactoryUtils.QC_TYPE, FactoryUtils.QC_OFFLINE)).setup().get();
        // One stored row of the offline type, with status OK, is what the check left behind.
        assertEquals("Total Count : 1", ((TextView) data.findViewById(R.id.txtTotalCount)).getText().toString());
        ListView list = data.findViewById(R.id.qcDataList);
        // Row 0 is inflated straight from the adapter with no convertView, so its status text is
        // read without the list laying out.
        assertEquals("OK", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtStatus)).getText().toString());
    }

    @Test
    public void qcDataListsTheResultsOfOneQCType() {
        // A result as the online checks store it (always QC type online) and one of the other type.
        FactoryUtils.saveQCInfo(app, "1234567890", "3235743", "1234567890", "3235743", "", 0, "Client A", "48:E6:95:20:00:10",
                false, false, false, false);
        SqLiteQCInfoModel offline = new SqLiteQCInfoModel();
        offline.setCoolerSN("1234567891");
        offline.setQcType(FactoryUtils.QC_OFFLINE);
        offline.save(app);

        FactoryQCData screen = Robolectric.buildActivity(FactoryQCData.class,
                new Intent(app, FactoryQCData.class).putExtra(FactoryUtils.QC_TYPE, FactoryUtils.QC_ONLINE)).setup().get();
        // Opened for the online type, the screen counts one row, so the offline row is left out.
        assertEquals("Total Count : 1", ((TextView) screen.findViewById(R.id.txtTotalCount)).getText().toString());
        ListView list = screen.findViewById(R.id.qcDataList);
        View row = list.getAdapter().getView(0, null, list);
        // The listed row is the saveQCInfo one, shown by its cooler and device serials.
        assertEquals("1234567890", ((TextView) row.findViewById(R.id.txtCoolerSN)).getText().toString());
        assertEquals("3235743", ((TextView) row.findViewById(R.id.txtBTSN)).getText().toString());
    }

    @Test
    public void qcDataWithoutResultsSaysSoAndCloses() throws Exception {
        // No row is saved in this test, so the screen shows a dialog in place of a list.
        FactoryQCData screen = Robolectric.buildActivity(FactoryQCData.class,
                new Intent(app, FactoryQCData.class).putExtra(FactoryUtils.QC_TYPE, FactoryUtils.QC_OFFLINE)).setup().get();
        assertEquals("No QC data available.", FlowTestHelper.awaitMessage());
        // Pressing the positive button finishes the screen, so isFinishing is true afterwards.
        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qcSelectionMenuOpensTheChecks() {
        FactoryQCSelection screen = Robolectric.buildActivity(FactoryQCSelection.class).setup().get();
        // The smart device check is reached through the options menu of the selection screen.
        shadowOf(screen).clickMenuItem(R.id.action_qc_smart_device_check);
        assertEquals(FactorySmartDeviceCheck.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A second selection screen is built for the button check, so each started Intent is read
        // from its own screen.
        screen = Robolectric.buildActivity(FactoryQCSelection.class).setup().get();
        screen.findViewById(R.id.btnOnlineQC).performClick();
        assertEquals(FactoryCoolerSNOnlineQC.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
