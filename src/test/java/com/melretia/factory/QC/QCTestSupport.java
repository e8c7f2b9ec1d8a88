package com.melretia.factory.QC;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melretia.factory.R;
import com.melretia.factory.login.Login;
import com.melretia.factory.login.LoginSteps;
import com.melretia.stub.server.FactoryServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the QC job tests: the server stand-in, the login as the user does it, and the screens' dialogs. */
final class QCTestSupport {

    private QCTestSupport() {
    }

    /** The application of the running test (a new one per test). */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server stand-in; as on a device, screens not named in the manifest cannot be started. */
    static FactoryServer startServer() throws Exception {
        shadowOf(app()).checkActivities(true);
        return LoginSteps.startServer();
    }

    /** Logs in as user factory from the launcher, through BackgroundService; returns the screen the login opens. */
    static Intent login() {
        LoginSteps.allowAsUser();
        Login login = LoginSteps.logIn("factory", "factory123");
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in and picks the first client (Client A, id 10) on the screen the login opens; returns the QC home intent. */
    static Intent loginWithClient() {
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
}
