package com.melretia.factory.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melretia.factory.R;
import com.melretia.services.BackgroundService;
import com.melretia.stub.server.FactoryServer;

import com.zendeto.androidlelibrary.config.ServerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Steps a user takes on the login screen, shared by the login job tests. */
public final class LoginSteps {

    private LoginSteps() {}

    /** Starts the server stand-in and points the app's server list at it. */
    public static FactoryServer startServer() throws Exception {
        FactoryServer server = new FactoryServer().start();
        System.setProperty("factory.server", server.baseUrl());
        return server;
    }

    /** What a user allows on first start: the runtime permissions and the battery-optimisation exemption. */
    public static void allowAsUser() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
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

    /** Logs in from the launcher through BackgroundService; returns the login screen, finished. */
    public static Login logIn(String user, String password) {
        Login login = openLauncher();
        enter(login, "Local factory", user, password);
        runStartedService();
        waitFor(login::isFinishing);
        return login;
    }

    /** The message of the dialog on screen, or null while none with a message shows. */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits for a dialog with a message and returns that message. */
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
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run, for at most 10 s, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, or null. */
    public static Intent nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
