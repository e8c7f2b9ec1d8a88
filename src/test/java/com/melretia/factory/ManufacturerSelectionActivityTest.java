package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.zendeto.androidlelibrary.config.SPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManufacturerSelectionActivityTest {

    @Test
    public void chosenManufacturerIsStoredThenSettingsChooseThePlace() {
        Activity selection = Robolectric.buildActivity(ManufacturerSelectionActivity.class).setup().get();
        ((RadioButton) selection.findViewById(R.id.rbUBC)).setChecked(true);
        selection.findViewById(R.id.btnNext).performClick();
        assertEquals(5, SPreferences.getFactoryManufacturer(selection, 0));
        Intent next = shadowOf(selection).getNextStartedActivity();
        assertEquals(FactorySettings.class.getName(), next.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(FactorySettings.class, next).setup().get();
        ((RadioButton) settings.findViewById(R.id.radioButtonOutlet)).setChecked(true);
        assertEquals(FactorySettings.ASSOCIATION_OUTLET, SPreferences.getAssociationPlace(settings));
    }
}
