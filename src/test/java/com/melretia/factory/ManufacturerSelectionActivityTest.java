package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zendeto.androidlelibrary.config.SPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManufacturerSelectionActivityTest {

    @Test
    public void chosenManufacturerIsStoredAndSettingsOpen() {
        ManufacturerSelectionActivity selection = Robolectric.buildActivity(ManufacturerSelectionActivity.class).setup().get();
        selection.findViewById(R.id.rbUBC).performClick();
        selection.findViewById(R.id.btnNext).performClick();
        assertEquals(5, SPreferences.getFactoryManufacturer(selection, -1));
        assertEquals(FactorySettings.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selection.isFinishing());
    }
}
