package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.config.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private FactoryServer server;

    @Before
    public void startServer() throws Exception {
        server = new FactoryServer().start();
        System.setProperty("factory.server", server.baseUrl());
        ServerConfig.fetchServerList(RuntimeEnvironment.getApplication(), list -> { });
        for (int i = 0; i < 50 && ServerConfig.getOfflineList(RuntimeEnvironment.getApplication()) == null; i++)
            idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Submits, lets the reply reach the main thread, then returns the message of the dialog it shows. */
    private static String submit(ForgotPassword screen, String userNameOrEmail) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.edtUserName)).setText(userNameOrEmail);
        screen.findViewById(R.id.submitBtn).performClick();
        // The progress dialog comes first; the reply shows an AlertDialog.
        for (int i = 0; i < 50 && (ShadowDialog.getLatestDialog() == before || !(ShadowDialog.getLatestDialog() instanceof AlertDialog)); i++)
            idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetIsAskedOfTheChosenServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPassword.class).putExtra("extra_Server_Index", 1);
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class, intent).setup().get();

        assertEquals("Username does not exist", submit(screen, "nobody"));
        assertEquals("Password reset instructions were sent to factory@factory.example", submit(screen, "factory"));
        // Continue on the success dialog returns to the login screen.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }
}
