/*
 * Picks Kalimsan on the QC manufacturer screen and presses Next. It expects manufacturer code 6 in
 * preferences, FactoryCoolerSNOnlineQC started next, and the selection screen finishing.
 */
package com.melretia.factory.QC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melretia.factory.R;
import com.zendeto.androidlelibrary.config.SPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManufacturerSelectionQCActivityTest {

    @Test
    public void chosenManufacturerIsStoredAndCoolerSerialQCOpens() {
        ManufacturerSelectionQCActivity selection = Robolectric.buildActivity(ManufacturerSelectionQCActivity.class).setup().get();
        // performClick goes through the button's click handling, as a user tap would, rather than
        // setting the checked state directly.
        selection.findViewById(R.id.rbKalimsan).performClick();
        selection.findViewById(R.id.btnNext).performClick();
        // The default -1 cannot be mistaken for a stored code, so the assertion fails if nothing
        // was saved.
        assertEquals(6, SPreferences.getFactoryManufacturer(selection, -1));
        assertEquals(FactoryCoolerSNOnlineQC.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selection.isFinishing());
    }
}
