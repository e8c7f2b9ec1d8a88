/*
 * Covers the login screen against the test server. It checks a successful login and what it
 * stores, and skipping the form when a client is already chosen. It also checks refusals made
 * before any request and refusals from the server, logout from the QC menu, and a new login when a
 * token expires during a later call. Most steps are static helpers from FlowTestHelper, and
 * SPreferences shows the session state each step leaves behind.
 */
package com.melretia.factory.login;

import static com.melretia.factory.FlowTestHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.EditText;

import com.melretia.factory.FlowTestHelper;
import com.melretia.factory.QC.FactoryChooseBottlerQC;
import com.melretia.factory.QC.FactoryCoolerCheck;
import com.melretia.factory.QC.FactoryCoolerSNOnlineQC;
import com.melretia.factory.R;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteClientConfigModel;
import com.zendeto.androidlelibrary.sqlite.SqliteAonCheckLogs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final FlowTestHelper h = new FlowTestHelper();
    /**
     * Robolectric's application context, shared by the preference reads and the SQLite models.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        allowAsUser();
    }

    @Test
    public void loginOnTheChosenServerStoresTheSessionAndOpensQCHome() {
        // A log left by the previous user of the device.
        SqliteAonCheckLogs log = new SqliteAonCheckLogs();
        // The test expects zero AON logs after logging in, so a login must clear this row.
        log.setAonDeviceSN("356938035643809");
        log.save(context);

        Intent next = logIn(USER, PASSWORD);

        assertEquals(FactoryChooseBottlerQC.class.getName(), next.getComponent().getClassName());
        // Without the extra the default is false, so this proves the login screen set it.
        assertTrue(next.getBooleanExtra("is_from_login", false));
        assertFalse(SPreferences.getBdToken(context).isEmpty());
        assertEquals("Local factory", SPreferences.getServerName(context));
        assertEquals(2, new SqLiteClientConfigModel().list(context).size());
        assertEquals(0, new SqliteAonCheckLogs().count(context));
        // The translations of the server are downloaded and kept.
        assertTrue(new File(context.getFilesDir(), "localization.json").exists());
    }

    @Test
    public void anErrorPageForTheUnassignedDevicesDoesNotStopTheLogin() {
        // Answers the unassigned-devices endpoint with an HTML page instead of data. The login
        // must still reach the QC chooser.
        h.server.answer("Controllers/mobilev2/info/unassignedDevice2", "<html>Bad gateway</html>");
        assertEquals(FactoryChooseBottlerQC.class.getName(), logIn().getComponent().getClassName());
    }

    @Test
    public void withAStoredClientTheNextStartSkipsTheFormAndOpensOnlineQC() {
        logIn();
        // As the client chooser stores it.
        SPreferences.setSelectedFactoryClientId(context, 10);
        SPreferences.setSelectedFactoryClientName(context, "Client A");

        // With a client stored, the launcher finishes at once and goes straight to online QC.
        Login login = openLauncher();

        assertTrue(login.isFinishing());
        assertEquals(FactoryCoolerSNOnlineQC.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStays() {
        Login login = openLauncher();
        enter(login, "Local factory", "factory", "wrong");
        // The login request runs in a started service, and this call executes it so the server's
        // refusal arrives.
        runStartedService();

        assertEquals("Username and password does not exist", awaitMessage());
        assertFalse(login.isFinishing());
        // No token is stored after the refusal; the preference reads as an empty string.
        assertEquals("", SPreferences.getBdToken(context));
    }

    @Test
    public void loginIsRefusedBeforeAnyCallUntilServerFieldsAndExemptionAreGiven() {
        Login login = openLauncher();

        // Each incomplete or unexempted entry only shows a message, and the assertion at the end
        // checks that none of the three started the login service.
        enter(login, null, "factory", "factory123");
        assertEquals("Please select server first.", shownMessage());
        enter(login, "Local factory", "factory", "");
        assertEquals("Please Enter Username or Password", shownMessage());
        // Battery optimisation not yet lifted (Common.isDozeWhiteListing asks for it): the click stops.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(context.getPackageName(), false);
        // Server and credentials are complete, so only the battery exemption is missing.
        enter(login, null, "factory", "factory123");

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void logoutFromTheQCMenuReturnsToLogin() {
        logIn();
        SPreferences.setSelectedFactoryClientName(context, "Client A");
        FactoryCoolerSNOnlineQC home = Robolectric.buildActivity(FactoryCoolerSNOnlineQC.class).setup().get();

        shadowOf(home).clickMenuItem(R.id.action_logout);
        // Confirms the logout dialog with its positive button.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        Intent back = nextScreen(home);
        assertEquals(Login.class.getName(), back.getComponent().getClassName());
        assertTrue(SPreferences.getIsLogout(context));
        assertEquals("", SPreferences.getBdToken(context));
        // The login form shows again, with the user name kept.
        Login again = Robolectric.buildActivity(Login.class, back).setup().get();
        assertFalse(again.isFinishing());
        // The user name field is refilled with "factory" after logout.
        assertEquals("factory", ((EditText) again.findViewById(R.id.edtUserName)).getText().toString());
    }

    @Test
    public void aCallRefusedForAnExpiredTokenLogsInAgainAndIsRetried() {
        logIn();
        SPreferences.setSelectedFactoryClientId(context, 10);
        // Gives cooler 1234567890 an association on the server, so the manual entry has a result
        // to report.
        h.server.addAssociation("1234567890", "48:E6:95:20:00:10", 10);
        String oldToken = SPreferences.getBdToken(context);
        // The token is saved before expiry so the test can show it was replaced.
        h.server.expireTokens();

        FactoryCoolerCheck check = Robolectric.buildActivity(FactoryCoolerCheck.class).setup().get();
        check.findViewById(R.id.btnEnterManuallyBarcode).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.edtSerialNumber)).setText("1234567890");
        entry.findViewById(R.id.btnSave).performClick();

        String result = awaitMessage();
        assertTrue(result, result.contains("1234567890"));
        // A new token proves the app logged in again before the call succeeded on retry.
        assertNotEquals(oldToken, SPreferences.getBdToken(context));
    }
}
