/*
 * Selects the UBC radio button on the manufacturer screen and presses Next. It then checks that
 * manufacturer code 5 is stored in preferences and that FactorySettings is the next activity
 * started.
 */
package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;

import com.zendeto.androidlelibrary.config.SPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManufacturerSelectionActivityTest {

    @Test
    public void chosenManufacturerIsStoredAndSettingsOpen() {
        Activity selection = Robolectric.buildActivity(ManufacturerSelectionActivity.class).setup().get();
        ((RadioButton) selection.findViewById(R.id.rbUBC)).setChecked(true);
        selection.findViewById(R.id.btnNext).performClick();
        // The default 0 differs from the expected 5, so the assertion fails if nothing was stored.
        assertEquals(5, SPreferences.getFactoryManufacturer(selection, 0));
        assertEquals(FactorySettings.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }
}
