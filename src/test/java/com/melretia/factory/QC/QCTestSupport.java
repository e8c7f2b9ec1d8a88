package com.melretia.factory.QC;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melretia.factory.R;
import com.melretia.factory.login.Login;
import com.melretia.services.BackgroundService;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.config.ServerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Shared steps of the QC job tests: the server stand-in, a login as the app does it, and acting on the screens' dialogs. */
final class QCTestSupport {

    /** The application of the running test (a new one per test). */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private QCTestSupport() {
    }

    static FactoryServer startServer() throws Exception {
        FactoryServer server = new FactoryServer().start();
        System.setProperty("factory.server", server.baseUrl());
        return server;
    }

    /** Idles the main looper until the condition holds (background replies arrive through it), at most 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
        }
        fail("timed out");
    }

    /**
     * Logs in as user factory on the stand-in as the login screen does: pick the server, type the credentials, press
     * Login, and run the BackgroundService it starts. Returns the screen the login opens next.
     */
    static Intent login() throws InterruptedException {
        // The user has let the app ignore battery optimisation, as the login screen asks.
        shadowOf(app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The server dialog lists the server list the screen fetched on start.
        await(() -> ServerConfig.getOfflineList(app()) != null && !ServerConfig.getOfflineList(app()).isEmpty());
        login.findViewById(R.id.txtServerSelect).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((TextView) login.findViewById(R.id.edtUserName)).setText("factory");
        ((TextView) login.findViewById(R.id.edtPassword)).setText("factory123");
        login.findViewById(R.id.btnLogin).performClick();
        Intent service = shadowOf(app()).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1);
        Intent[] next = new Intent[1];
        // Skips what the login screen starts on its own way (permission requests).
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** Logs in and picks the first client (Client A, id 10) on the screen the login opens; returns the QC home intent. */
    static Intent loginWithClient() throws InterruptedException {
        FactoryChooseBottlerQC choose = Robolectric.buildActivity(FactoryChooseBottlerQC.class, login()).setup().get();
        RadioGroup clients = choose.findViewById(R.id.rgChooseBottler);
        clients.check(clients.getChildAt(0).getId());
        choose.findViewById(R.id.btnChooseBottler).performClick();
        return shadowOf(choose).getNextStartedActivity();
    }

    /** Presses the screen's manual-entry button, types the text into the dialog that opens and saves it. */
    static void enterManually(Activity screen, int buttonId, int fieldId, String text) {
        screen.findViewById(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    /** Message of the latest dialog once it is showing. */
    static String dialogMessage() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
