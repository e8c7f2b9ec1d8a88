/*
 * Exercises the bottler/client picker from three starting points. After login, the choice is
 * stored in preferences and the online cooler QC screen opens with the client id. From the QC home
 * menu, the choice is returned as an activity result and the home screen shows the new client
 * name. With no selection, a prompt appears and the screen stays open. In the tests that log in
 * first, the second radio button is Client B, whose id is 11.
 */
package com.melretia.factory.QC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melretia.factory.R;
import com.melretia.factory.FlowTestHelper;
import com.zendeto.androidlelibrary.config.SPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactoryChooseBottlerQCTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final FlowTestHelper h = new FlowTestHelper();

    @Test
    public void clientChosenAfterLoginIsStoredAndOnlineQCOpens() throws Exception {
        Intent fromLogin = FlowTestHelper.logIn();
        assertEquals(FactoryChooseBottlerQC.class.getName(), fromLogin.getComponent().getClassName());
        // The IS_FROM_LOGIN flag marks the after-login path; the home-menu path instead expects a
        // result back, as the second test shows.
        assertTrue(fromLogin.getBooleanExtra(FactoryChooseBottlerQC.IS_FROM_LOGIN, false));

        FactoryChooseBottlerQC screen = Robolectric.buildActivity(FactoryChooseBottlerQC.class, fromLogin).setup().get();
        RadioGroup clients = screen.findViewById(R.id.rgChooseBottler);
        assertEquals("Client B", ((RadioButton) clients.getChildAt(1)).getText().toString());
        // RadioGroup.check takes a view id, not a position, so the child's id is passed.
        clients.check(clients.getChildAt(1).getId());
        screen.findViewById(R.id.btnChooseBottler).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FactoryCoolerSNOnlineQC.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("key_client_id", 0));
        assertEquals(11, SPreferences.getSelectedFactoryClientId(app, 0));
        assertEquals("Client B", SPreferences.getSelectedFactoryClientName(app, ""));
        // The picker finishes itself after starting the QC screen, so going back does not return
        // to it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clientChangedFromTheQCHomeMenuIsReturnedAndShown() throws Exception {
        FactoryCoolerSNOnlineQC home = Robolectric.buildActivity(FactoryCoolerSNOnlineQC.class, FlowTestHelper.logInWithQCClient()).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_home_qc);
        // The menu action starts the picker for a result; reusing that recorded intent builds the
        // picker the way the home screen launched it.
        Intent choose = shadowOf(home).getNextStartedActivityForResult().intent;

        FactoryChooseBottlerQC screen = Robolectric.buildActivity(FactoryChooseBottlerQC.class, choose).setup().get();
        RadioGroup clients = screen.findViewById(R.id.rgChooseBottler);
        clients.check(clients.getChildAt(1).getId());
        screen.findViewById(R.id.btnChooseBottler).performClick();
        // The picker sets its own REQUEST_CODE constant as the result code, and that same code is
        // fed to the home screen below.
        assertEquals(FactoryChooseBottlerQC.REQUEST_CODE, shadowOf(screen).getResultCode());
        assertEquals(11, shadowOf(screen).getResultIntent().getIntExtra("clientId", 0));

        // Activities built separately in Robolectric do not exchange results by themselves, so the
        // result is handed to the home screen by hand.
        shadowOf(home).receiveResult(choose, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Client: Client B", ((TextView) home.findViewById(R.id.txtLabelClientName)).getText().toString());
    }

    @Test
    public void withoutAChoiceItAsksForOne() throws Exception {
        // Built with no intent extras and no login, and no radio button is checked before the
        // button is pressed.
        FactoryChooseBottlerQC screen = Robolectric.buildActivity(FactoryChooseBottlerQC.class).setup().get();
        screen.findViewById(R.id.btnChooseBottler).performClick();
        assertEquals("Please select bottler/client.", FlowTestHelper.awaitMessage());
        assertFalse(screen.isFinishing());
    }
}
