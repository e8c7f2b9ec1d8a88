package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melretia.factory.config.FactoryChooseBatch;
import com.melretia.factory.config.FactoryChooseBottler;
import com.melretia.factory.login.Login;
import com.melretia.services.BackgroundService;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.ServerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared setup of the association job tests: the server stand-in, Rx work on the test thread, the
 * state earlier screens leave (login through BackgroundService, client and batch through the config
 * screens) and the cooler / smart-device entry steps.
 */
public class FlowTestHelper {
    public final FactoryServer server;
    public final Application app = RuntimeEnvironment.getApplication();

    public FlowTestHelper() throws Exception {
        server = new FactoryServer().start();
        System.setProperty("factory.server", server.baseUrl());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    public void stop() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("factory.server");
    }

    /** Idles the main looper until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    public void login() throws Exception {
        login("factory", "factory123");
    }

    /** Logs in on server 1 as Login does: server list fetched, then BackgroundService run with Login's extras. */
    public void login(String user, String password) throws Exception {
        AtomicBoolean listed = new AtomicBoolean();
        ServerConfig.fetchServerList(app, list -> listed.set(true));
        waitFor(listed::get);
        Login.loginActivity = Robolectric.buildActivity(Login.class).get();
        Intent intent = new Intent(Intent.ACTION_SYNC, null, app, BackgroundService.class);
        intent.putExtra(BackgroundService.EXTRA_RELEASE_DATA_ENABLE, true);
        intent.putExtra(BackgroundService.EXTRA_LOGIN_ENABLE, true);
        intent.putExtra(BackgroundService.EXTRA_UNASSIGNED_DEVICES_ENABLE, true);
        intent.putExtra(BackgroundService.EXTRA_USERNAME, user);
        intent.putExtra(BackgroundService.EXTRA_PASSWORD, password);
        intent.putExtra(BackgroundService.EXTRA_PREFIX_INDEX, 1);
        BackgroundService service = Robolectric.buildService(BackgroundService.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        Login.loginActivity = null;
    }

    /** Picks the first client on config/FactoryChooseBottler; returns the batch screen's intent. */
    public Intent chooseClient() {
        Activity bottler = Robolectric.buildActivity(FactoryChooseBottler.class).setup().get();
        bottler.<RadioButton>findViewById(0).performClick();
        bottler.findViewById(R.id.btnChooseBottler).performClick();
        return shadowOf(bottler).getNextStartedActivity();
    }

    /** Picks the 200 batch on config/FactoryChooseBatch. */
    public Activity chooseBatch(Intent batchIntent) {
        Activity batch = Robolectric.buildActivity(FactoryChooseBatch.class, batchIntent).setup().get();
        batch.<RadioButton>findViewById(R.id.rb200).performClick();
        batch.findViewById(R.id.btnChooseBatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return batch;
    }

    /** Client and batch as the config screens choose them; returns the intent of the screen after the batch. */
    public Intent chooseClientAndBatch() {
        return shadowOf(chooseBatch(chooseClient())).getNextStartedActivity();
    }

    /** Texts of the visible TextViews under the view, each followed by " | ". */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView)
            b.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    public static String latestDialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Types a serial into the open "enter manually" dialog (dialog_common_sn) and saves it. */
    public static void typeIntoSerialDialog(String serial) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edtSerialNumber)).setText(serial);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    /**
     * Enters the cooler serial on FactoryAssociationCoolerSN, opened as FactoryDeviceSelection opens
     * it for the device type; returns the smart-device screen it starts.
     */
    public Intent enterCooler(int deviceTypeId, String coolerSN) {
        Intent intent = new Intent(app, FactoryAssociationCoolerSN.class).putExtra("Selected_Device", deviceTypeId);
        Activity cooler = Robolectric.buildActivity(FactoryAssociationCoolerSN.class, intent).setup().get();
        cooler.findViewById(R.id.btnEnterManuallyBarcode).performClick();
        typeIntoSerialDialog(coolerSN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return shadowOf(cooler).getNextStartedActivity();
    }

    /** Cooler serial, then the device serial typed into the barcode stand-in on a cellular screen (GMC5, COEL AON, FDEx3). */
    public void scanCellular(int deviceTypeId, Class<? extends Activity> screen, String coolerSN, String scanned) {
        Intent intent = enterCooler(deviceTypeId, coolerSN);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(screen, intent).setup().get();
        scan.findViewById(R.id.imgScanBarcode).performClick();
        AlertDialog barcode = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(barcode).getView()).setText(scanned);
        barcode.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Cooler serial, then the Bluetooth device's serial typed on FactoryAssociationBTSN; returns the association screen it starts. */
    public Intent scanBluetooth(int deviceTypeId, String coolerSN, String serial) {
        Activity scan = Robolectric.buildActivity(FactoryAssociationBTSN.class, enterCooler(deviceTypeId, coolerSN)).setup().get();
        scan.findViewById(R.id.btnEnterManuallyBarcode).performClick();
        typeIntoSerialDialog(serial);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        if (deviceTypeId == SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId()) {
            // "Does plugin connected with the device?" - Yes
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
        return shadowOf(scan).getNextStartedActivity();
    }
}
