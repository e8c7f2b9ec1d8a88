/*
 * Checks Common.isDozeWhiteListing against Robolectric's PowerManager shadow: while the app is not
 * exempt it returns false and starts the system request to ignore battery optimisations; once
 * exempt it returns true and starts nothing.
 */
package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void dozeWhiteListingAsksUntilTheAppIsExempt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(Common.isDozeWhiteListing(activity));
        // getNextStartedActivity consumes the recorded intent, so the null below means no new
        // request was started.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // Marks the package as exempt in the shadow, as the user's consent would.
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        assertTrue(Common.isDozeWhiteListing(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
