/*
 * Checks that the user name and password are stored and read back, and how the manufacturer id
 * that is returned depends on the stored prefix index.
 */
package com.zendeto.androidlelibrary.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedUserNameIsReadRawWhenItIsNotEncrypted() {
        SPreferences.setUserName(context, "factory");
        SPreferences.setPassword(context, "factory123");
        // The true argument still yields the stored value as it was written, since it was stored
        // unencrypted.
        assertEquals("factory", SPreferences.getUserName(context, true));
        assertEquals("factory123", SPreferences.getPassword(context));
    }

    @Test
    public void manufacturerIdIsMappedOnPrefixIndexFourAndSix() {
        // With nothing stored, the default passed in (4) comes back. Under prefix index 4 the
        // stored id is raised by one (17 gives 18, 22 gives 23), while under index 6 it is
        // returned unchanged.
        assertEquals(4, SPreferences.getManufacturerId(context, 4));
        SPreferences.setManufacturerId(context, 17);
        assertEquals(17, SPreferences.getManufacturerId(context, 4));
        SPreferences.setPrefix_Index(context, 4);
        assertEquals(18, SPreferences.getManufacturerId(context, 4));
        SPreferences.setManufacturerId(context, 22);
        assertEquals(23, SPreferences.getManufacturerId(context, 4));
        SPreferences.setPrefix_Index(context, 6);
        assertEquals(22, SPreferences.getManufacturerId(context, 4));
    }
}
