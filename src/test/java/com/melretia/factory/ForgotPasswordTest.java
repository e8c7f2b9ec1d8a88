/*
 * Drives the ForgotPassword screen under Robolectric against a server picked by intent index. It
 * checks the reply dialog for an unknown user name and for a known one, and checks that confirming
 * success closes the screen. Before each test the server list is fetched and the test waits for an
 * offline list, so the screen has servers to choose from.
 */
package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.zendeto.androidlelibrary.config.ServerConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Rule
    public final FlowTestHelper h = new FlowTestHelper();

    @Before
    public void fetchServerList() {
        // The callback ignores its result; readiness is judged instead by polling the offline
        // list.
        ServerConfig.fetchServerList(RuntimeEnvironment.getApplication(), list -> { });
        // Blocks until ServerConfig holds an offline list for the application, so the screen built
        // later can resolve a server from it.
        FlowTestHelper.waitFor(() -> ServerConfig.getOfflineList(RuntimeEnvironment.getApplication()) != null);
    }

    /** Submits and returns the message of the dialog the reply shows. */
    private static String submit(ForgotPassword screen, String userNameOrEmail) {
        ((EditText) screen.findViewById(R.id.edtUserName)).setText(userNameOrEmail);
        screen.findViewById(R.id.submitBtn).performClick();
        return FlowTestHelper.awaitMessage();
    }

    @Test
    public void resetIsAskedOfTheChosenServer() throws Exception {
        // Index 1 selects the second entry of the server list, and both expected replies belong to
        // that server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPassword.class).putExtra("extra_Server_Index", 1);
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class, intent).setup().get();

        assertEquals("Username does not exist", submit(screen, "nobody"));
        // The error dialog must be dismissed first, so that the next awaited message is the reply
        // to the second submit and not this one.
        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Password reset instructions were sent to factory@factory.example", submit(screen, "factory"));
        // Continue on the success dialog returns to the login screen.
        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}
