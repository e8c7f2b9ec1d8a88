package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melretia.factory.QC.FactoryChooseBottlerQC;
import com.melretia.factory.config.FactoryChooseBatch;
import com.melretia.factory.config.FactoryChooseBottler;
import com.melretia.factory.login.Login;
import com.melretia.services.BackgroundService;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.ServerConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared steps of the job tests: as a JUnit rule, the server stand-in of each test (and, when asked,
 * Rx io and main-thread work on the test thread); the login as the user does it (launcher,
 * BackgroundService); the state earlier screens leave (client, batch, cooler serial); the dialogs on
 * screen.
 */
public class FlowTestHelper extends ExternalResource {
    public static final String USER = "factory", PASSWORD = "factory123";
    public final Application app = RuntimeEnvironment.getApplication();
    public FactoryServer server;
    private final boolean rxOnTestThread;

    public FlowTestHelper() {
        this(false);
    }

    public FlowTestHelper(boolean rxOnTestThread) {
        this.rxOnTestThread = rxOnTestThread;
    }

    /** Starts the server stand-in and points the app's server list at it. */
    @Override
    protected void before() throws Exception {
        server = new FactoryServer().start();
        System.setProperty("factory.server", server.baseUrl());
        if (rxOnTestThread) {
            RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
            RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        }
    }

    @Override
    protected void after() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("factory.server");
    }

    /**
     * Runs the main looper until the condition holds (background replies arrive through it): 500
     * checks 20 ms apart, and 10 s at least, so a condition that advances the clock itself gets all
     * its steps however slow the machine.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (i >= 500 && System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in 500 checks and 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What a user allows on first start: the runtime permissions and the battery-optimisation exemption. */
    public static void allowAsUser() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    /** A phone with Bluetooth LE, switched on. */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Opens the launcher screen as the system launcher does and waits for the server list. */
    public static Login openLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, only screens named in the manifest can be started.
        shadowOf(app).checkActivities(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        waitFor(() -> ServerConfig.getOfflineList(app) != null);
        return login;
    }

    /** Chooses the server by name in the server dialog, types the credentials and presses Login. */
    public static void enter(Login login, String server, String user, String password) {
        if (server != null) {
            login.findViewById(R.id.txtServerSelect).performClick();
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(server));
        }
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Runs the service the login click started, as the system would (its work runs on the service's own thread). */
    public static void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), intent.getComponent().getClassName());
        // As on a device, the service must be named in the manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));
        Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1);
    }

    /** Logs in from the launcher through BackgroundService; returns the screen the login opens. */
    public static Intent logIn(String user, String password) {
        allowAsUser();
        Login login = openLauncher();
        enter(login, "Local factory", user, password);
        runStartedService();
        waitFor(login::isFinishing);
        return nextScreen(login);
    }

    public static Intent logIn() {
        return logIn(USER, PASSWORD);
    }

    /** Logs in and picks the first QC client (Client A, id 10) on the screen the login opens; returns the QC home intent. */
    public static Intent logInWithQCClient() {
        FactoryChooseBottlerQC choose = Robolectric.buildActivity(FactoryChooseBottlerQC.class, logIn()).setup().get();
        RadioGroup clients = choose.findViewById(R.id.rgChooseBottler);
        clients.check(clients.getChildAt(0).getId());
        choose.findViewById(R.id.btnChooseBottler).performClick();
        return nextScreen(choose);
    }

    /** The screen the activity started last, or null. */
    public static Intent nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the dialog on screen, or null while none with a message shows. */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null || message.length() == 0 ? null : message.getText().toString();
    }

    /**
     * Waits for a dialog with a message and returns that message. The main looper runs first, so a
     * dialog that a pressed button is about to close does not count.
     */
    public static String awaitMessage() {
        waitFor(() -> shownMessage() != null);
        return shownMessage();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog on screen. */
    public static void pressDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog)
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        else
            ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Texts of the dialog on screen ("" when none shows). */
    public static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Presses the screen's manual-entry button, types the text into the dialog that opens and saves it. */
    public static void enterManually(Activity screen, int buttonId, int fieldId, String text) {
        screen.findViewById(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    /** Presses the screen's scan button and types the code into the barcode scanner stand-in. */
    public static void scanBarcode(Activity screen, String code) {
        screen.findViewById(R.id.imgScanBarcode).performClick();
        ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText(code);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks the first client on config/FactoryChooseBottler; returns the batch screen's intent. */
    public Intent chooseClient() {
        Activity bottler = Robolectric.buildActivity(FactoryChooseBottler.class).setup().get();
        bottler.<RadioButton>findViewById(0).performClick();
        bottler.findViewById(R.id.btnChooseBottler).performClick();
        return nextScreen(bottler);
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
        return nextScreen(chooseBatch(chooseClient()));
    }

    /**
     * Client and batch, then on FactoryManufacture each manufacturer in turn until
     * FactoryDeviceSelection lists the device type by name; picks it and returns the cooler screen's intent.
     */
    public Intent chooseDeviceType(SmartDeviceType type) {
        Intent manufacturers = chooseClientAndBatch();
        for (int i = 0; ; i++) {
            Activity manufacture = Robolectric.buildActivity(FactoryManufacture.class, manufacturers).setup().get();
            manufacture.<RadioButton>findViewById(i).performClick();
            manufacture.findViewById(R.id.btnStart).performClick();
            Activity devices = Robolectric.buildActivity(FactoryDeviceSelection.class, nextScreen(manufacture)).setup().get();
            RadioGroup group = devices.findViewById(R.id.rgDevices);
            for (int j = 0; j < group.getChildCount(); j++) {
                RadioButton device = (RadioButton) group.getChildAt(j);
                if (device.getText().toString().equals(type.name())) {
                    device.performClick();
                    devices.findViewById(R.id.btnStart).performClick();
                    return nextScreen(devices);
                }
            }
        }
    }

    /** Enters the cooler serial on FactoryAssociationCoolerSN, opened with the given intent; returns the smart-device screen it starts. */
    public Intent enterCooler(Intent coolerScreen, String coolerSN) {
        Activity cooler = Robolectric.buildActivity(FactoryAssociationCoolerSN.class, coolerScreen).setup().get();
        enterManually(cooler, R.id.btnEnterManuallyBarcode, R.id.edtSerialNumber, coolerSN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return nextScreen(cooler);
    }

    /** Device type, cooler serial, then the device serial typed into the barcode stand-in on a cellular screen (GMC5, COEL AON, FDEx3). */
    public void scanCellular(SmartDeviceType type, Class<? extends Activity> screen, String coolerSN, String scanned) {
        Intent intent = enterCooler(chooseDeviceType(type), coolerSN);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        scanBarcode(Robolectric.buildActivity(screen, intent).setup().get(), scanned);
    }

    /** Device type, cooler serial, then the Bluetooth device's serial typed on FactoryAssociationBTSN; returns the association screen it starts. */
    public Intent scanBluetooth(SmartDeviceType type, String coolerSN, String serial) {
        Activity scan = Robolectric.buildActivity(FactoryAssociationBTSN.class, enterCooler(chooseDeviceType(type), coolerSN)).setup().get();
        enterManually(scan, R.id.btnEnterManuallyBarcode, R.id.edtSerialNumber, serial);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        if (type == SmartDeviceType.SollatekFFXY) {
            // "Does plugin connected with the device?" - Yes
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
        return nextScreen(scan);
    }
}
