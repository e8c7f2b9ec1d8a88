/*
 * Checks that the feedback menu item on the QC home screen opens the Bugfender feedback form for a
 * result, and that a successful result shows a "Feedback sent" toast.
 */
package com.melretia.factory.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bugfender.sdk.UserFeedback;
import com.melretia.factory.QC.FactoryCoolerSNOnlineQC;
import com.melretia.factory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserFeedbackTest {

    @Test
    public void feedbackFromTheQCMenuOpensTheFeedbackFormAndReportsItsResult() {
        FactoryCoolerSNOnlineQC home = Robolectric.buildActivity(FactoryCoolerSNOnlineQC.class).setup().get();
        // Makes Robolectric throw when a started activity cannot be resolved, so the intent must
        // name a declared activity.
        shadowOf(home.getApplication()).checkActivities(true);

        shadowOf(home).clickMenuItem(R.id.action_user_feedback);

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UserFeedback.class.getName(), started.intent.getComponent().getClassName());
        // receiveResult hands this request code back to the screen's result handler along with
        // RESULT_OK.
        assertEquals(2222, started.requestCode);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Feedback sent", ShadowToast.getTextOfLatestToast());
    }
}
