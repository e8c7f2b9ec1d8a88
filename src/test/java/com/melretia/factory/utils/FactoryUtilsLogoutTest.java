/*
 * Tests logout and home from the association screens, which first complete the downloaded pool
 * batch on the server. Setup logs in and downloads batch 200 of client 10, which the server tracks
 * as pool batch "1" with a completed flag that batchCompleted reads. Each test opens
 * FactoryManufacture or FactorySettings and checks the batch flag, the local pool, the token and
 * the next screen. The cases cover pending uploads, an expired session and a refused completion.
 */
package com.melretia.factory.utils;

import static com.melretia.factory.FlowTestHelper.pressDialogButton;
import static com.melretia.factory.FlowTestHelper.shownMessage;
import static com.melretia.factory.FlowTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.melretia.factory.FactoryManufacture;
import com.melretia.factory.FactorySettings;
import com.melretia.factory.FactoryUploadAssociationData;
import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.R;
import com.melretia.factory.config.FactoryChooseBatch;
import com.melretia.factory.config.FactoryChooseBottler;
import com.melretia.factory.login.Login;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logout from the association menus completes the downloaded pool batch on the server first. */
@RunWith(RobolectricTestRunner.class)
public class FactoryUtilsLogoutTest {

    @Rule
    public final FlowTestHelper h = new FlowTestHelper();
    /**
     * Robolectric's application context, used for preferences and the SQLite models.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Logs in and downloads a pool batch of client 10 through FactoryChooseBatch, as the app does. */
    @Before
    public void logInAndDownloadBatch() throws Exception {
        FlowTestHelper.logIn();

        // The batch screen reads the client id and name from these extras.
        Intent choose = new Intent(context, FactoryChooseBatch.class).putExtra("key_client_id", 10).putExtra("key_client_name", "Client A");
        Activity batch = Robolectric.buildActivity(FactoryChooseBatch.class, choose).setup().get();
        ((RadioButton) batch.findViewById(R.id.rb200)).setChecked(true);
        // Choosing the 200 option and confirming starts the download. The wait ends once pool rows
        // are stored.
        batch.findViewById(R.id.btnChooseBatch).performClick();
        waitFor(() -> new SqLitePoolDataModel().count(context) > 0);
        nextScreen(batch); // FactoryManufacture, which the tests open themselves
    }

    private Activity logoutFromHome() {
        Activity home = Robolectric.buildActivity(FactoryManufacture.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_logout);
        // The screen finishes only after the batch call returns, so waiting for it lets the
        // asynchronous completion run.
        waitFor(home::isFinishing);
        return home;
    }

    /** The next screen the activity opened, past its permission and white-listing requests. */
    private static String nextScreen(Activity activity) {
        Intent next;
        // Intents without a component are implicit requests and are discarded. The loop stops at
        // the first explicit intent, or at null once the queue is empty.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    private boolean batchCompleted() {
        // Unboxing throws a NullPointerException if the server has no completed flag for batch
        // "1".
        return (Boolean) h.server.poolBatches().get("1").get("completed");
    }

    @Test
    public void logoutCompletesThePoolBatchAndReturnsToLogin() throws Exception {
        Activity home = logoutFromHome();

        assertTrue(batchCompleted());
        // A completed logout empties the local pool and clears the token.
        assertEquals(0, new SqLitePoolDataModel().count(context));
        assertEquals("", SPreferences.getBdToken(context));
        assertEquals(Login.class.getName(), nextScreen(home));
    }

    @Test
    public void pendingAssociationsOpenTheUploadScreenInstead() throws Exception {
        Activity home = Robolectric.buildActivity(FactoryManufacture.class).setup().get();
        // Stored after the screen opened, so only the logout reacts to it.
        SqLiteAssignedDeviceModel device = new SqLiteAssignedDeviceModel();
        device.setCoolerId("CSN0001");
        device.setMacAddress("48:E6:95:20:00:10");
        device.save(context);
        shadowOf(home).clickMenuItem(R.id.action_logout);
        // Runs the posted check for pending rows, which shows the blocking message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You must upload Association data in order to logout", shownMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(FactoryUploadAssociationData.class.getName(), nextScreen(home));
        // With the upload screen opened instead, the batch stays open on the server.
        assertFalse(batchCompleted());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndCompletesTheBatch() throws Exception {
        h.server.expireTokens();

        Activity home = logoutFromHome();

        // Even though the token expired before logout, the batch is completed, so the app logged
        // in again before calling.
        assertTrue(batchCompleted());
        assertEquals(Login.class.getName(), nextScreen(home));
    }

    @Test
    public void aRefusedBatchKeepsThePoolAndTheScreen() throws Exception {
        // The batch belongs to client 10; the server refuses to complete it for client 11.
        SPreferences.setFactoryClientId(context, 11);

        Activity home = Robolectric.buildActivity(FactoryManufacture.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_logout);
        // The refusal is reported asynchronously, so the test waits for its message.
        waitFor(() -> "Batch status update failed".equals(shownMessage()));

        assertEquals("Batch status update failed", shownMessage());
        assertFalse(batchCompleted());
        // After the refusal, the pool rows, the open screen and the empty activity queue are all
        // unchanged.
        assertTrue(new SqLitePoolDataModel().count(context) > 0);
        assertFalse(home.isFinishing());
        assertNull(nextScreen(home));
    }

    /** With an expired session the app logs in again first, and still opens client selection. */
    @Test
    public void homeFromSettingsCompletesTheBatchAndOpensClientSelection() throws Exception {
        h.server.expireTokens();
        Activity settings = Robolectric.buildActivity(FactorySettings.class).setup().get();
        shadowOf(settings).clickMenuItem(R.id.action_home);
        waitFor(settings::isFinishing);

        assertTrue(batchCompleted());
        // Home from settings completes the batch like logout does, but opens client selection
        // instead of login.
        assertEquals(FactoryChooseBottler.class.getName(), nextScreen(settings));
    }
}
