package com.melretia.factory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melretia.factory.login.Login;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.melretia.services.BackgroundService;
import com.melretia.stub.server.FactoryServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared setup of the association job tests: the server stand-in, Rx io work on the test thread,
 * and the state earlier screens leave (login through BackgroundService, client and batch through
 * config/FactoryChooseBottler and config/FactoryChooseBatch).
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

    /**
     * Logs in as Login does: server list fetched, then BackgroundService run with Login's extras
     * (server 1), then the unassigned devices downloaded by the service's own step.
     */
    public void login() throws Exception {
        login("factory", "factory123");
    }

    public void login(String user, String password) throws Exception {
        AtomicBoolean listed = new AtomicBoolean();
        ServerConfig.fetchServerList(app, list -> listed.set(true));
        waitFor(listed::get);
        Login.loginActivity = Robolectric.buildActivity(Login.class).get();
        Intent intent = new Intent(Intent.ACTION_SYNC, null, app, BackgroundService.class);
        intent.putExtra(BackgroundService.EXTRA_RELEASE_DATA_ENABLE, true);
        intent.putExtra(BackgroundService.EXTRA_LOGIN_ENABLE, true);
        intent.putExtra(BackgroundService.EXTRA_USERNAME, user);
        intent.putExtra(BackgroundService.EXTRA_PASSWORD, password);
        intent.putExtra(BackgroundService.EXTRA_PREFIX_INDEX, 1);
        BackgroundService service = Robolectric.buildService(BackgroundService.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        Object page = ReflectionHelpers.callInstanceMethod(service, "getUnassignedDevicesResponse");
        ReflectionHelpers.callInstanceMethod(service, "setUnassignedDevicesResponse",
                ReflectionHelpers.ClassParameter.from(com.zendeto.androidlelibrary.model.HttpModel.class, page));
        Login.loginActivity = null;
    }

    /** Picks the first client and the 200 batch on the config screens; returns the next screen's intent. */
    public Intent chooseClientAndBatch() throws Exception {
        Activity bottler = Robolectric.buildActivity(com.melretia.factory.config.FactoryChooseBottler.class).setup().get();
        bottler.<android.widget.RadioButton>findViewById(0).performClick();
        bottler.findViewById(R.id.btnChooseBottler).performClick();
        Intent batchIntent = shadowOf(bottler).getNextStartedActivity();
        Activity batch = Robolectric.buildActivity(com.melretia.factory.config.FactoryChooseBatch.class, batchIntent).setup().get();
        batch.<android.widget.RadioButton>findViewById(R.id.rb200).performClick();
        batch.findViewById(R.id.btnChooseBatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(batch).getNextStartedActivity();
    }

    /** Types a serial into the open "enter manually" dialog (dialog_common_sn) and saves it. */
    public static void typeIntoSerialDialog(String serial) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.TextView) dialog.findViewById(R.id.edtSerialNumber)).setText(serial);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    /**
     * Enters the cooler serial on FactoryAssociationCoolerSN (opened as FactoryDeviceSelection opens
     * it, for the device type) and returns the smart-device screen it starts.
     */
    public Intent enterCooler(int deviceTypeId, String coolerSN) throws Exception {
        Intent intent = new Intent(app, FactoryAssociationCoolerSN.class).putExtra("Selected_Device", deviceTypeId);
        Activity cooler = Robolectric.buildActivity(FactoryAssociationCoolerSN.class, intent).setup().get();
        cooler.findViewById(R.id.btnEnterManuallyBarcode).performClick();
        typeIntoSerialDialog(coolerSN);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        return shadowOf(cooler).getNextStartedActivity();
    }

    public static String texts(android.view.View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView) b.append(((android.widget.TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Cooler serial, then the device serial typed into the barcode stand-in on a cellular screen (GMC5, COEL AON, FDEx3). */
    public void scanCellular(int deviceTypeId, Class<? extends Activity> screen, String coolerSN, String scanned) throws Exception {
        Intent intent = enterCooler(deviceTypeId, coolerSN);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(screen, intent).setup().get();
        scan.findViewById(R.id.imgScanBarcode).performClick();
        android.app.AlertDialog barcode = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) shadowOf(barcode).getView()).setText(scanned);
        barcode.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Cooler serial, then the Bluetooth device's serial typed on FactoryAssociationBTSN; returns the association screen it starts. */
    public Intent scanBluetooth(int deviceTypeId, String coolerSN, String serial) throws Exception {
        Activity scan = Robolectric.buildActivity(FactoryAssociationBTSN.class, enterCooler(deviceTypeId, coolerSN)).setup().get();
        scan.findViewById(R.id.btnEnterManuallyBarcode).performClick();
        typeIntoSerialDialog(serial);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        if (deviceTypeId == com.zendeto.androidlelibrary.ble.SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId()) {
            // "Does plugin connected with the device?" - Yes
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
        return shadowOf(scan).getNextStartedActivity();
    }
}
