/*
 * Checks that the package's launch intent points at Login, and that the opened login screen shows
 * the server prompt, the user-name and password fields with their hints, and a visible login
 * button. It then checks that tapping the server prompt lists the configured servers. The language
 * is set to English first, because every expected text is an English string.
 */
package com.melretia.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melretia.factory.login.Login;
import com.zendeto.androidlelibrary.localization.Language;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public final FlowTestHelper h = new FlowTestHelper();

    @Test
    public void launcherIntentOpensLoginWithServerChoiceUserAndPasswordFields() {
        FlowTestHelper.allowAsUser();
        // Language is one per process: a language chosen in an earlier test would stay.
        Language.getInstance().setCurrentLanguageName(RuntimeEnvironment.getApplication(), "English");
        // Resolves the intent through the package manager, so the test follows the manifest's
        // launcher entry instead of naming Login directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melretia.factory");
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Login login = FlowTestHelper.openLauncher();

        TextView serverChoice = login.findViewById(R.id.txtServerSelect);
        assertEquals("Please select server first.", serverChoice.getText().toString());
        assertEquals("Username", ((TextInputLayout) login.findViewById(R.id.txtInputUserName)).getHint().toString());
        assertEquals("Password", ((TextInputLayout) login.findViewById(R.id.txtInputPassword)).getHint().toString());
        // isShown also requires every ancestor to be visible, a stronger check than the visibility
        // flag tested on the button.
        assertTrue(login.findViewById(R.id.edtUserName).isShown() && login.findViewById(R.id.edtPassword).isShown());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        // The choice offers the servers of the server list.
        serverChoice.performClick();
        // Exactly one item is expected, so the server list holds a single entry; the dialog read
        // is whichever alert was shown last.
        assertArrayEquals(new CharSequence[]{"Local factory"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }
}
