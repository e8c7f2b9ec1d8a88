/*
 * Tests FactorySettings, the screen between client and batch selection and manufacture. It shows
 * the stored client and the pool's remaining pairs. It stores the chosen association place and
 * restores it in a new instance. Next opens FactoryManufacture when pairs remain, and offers
 * client selection when the pool is empty.
 */
package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melretia.factory.config.FactoryChooseBottler;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLitePoolDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FactorySettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chosenPlaceIsStoredAndRestoredAndNextOpensManufacture() {
        // What client and batch selection store: the client, and the pool's unused pairs.
        SPreferences.setFactoryClientId(app, 10);
        // The client name is shown with the "Client: " prefix.
        SPreferences.setFactoryClientName(app, "Client A");
        SqLitePoolDataModel pair = new SqLitePoolDataModel();
        pair.setBatchId("1");
        pair.setClientBeaconId(1001);
        pair.setIsUsed(0);
        // A single unused pair gives the "1/1" count below.
        pair.save(app);

        FactorySettings settings = Robolectric.buildActivity(FactorySettings.class).setup().get();
        assertEquals("Client: Client A", ((TextView) settings.findViewById(R.id.txtLabelClientName)).getText().toString());
        assertEquals("Pairs Remaining: 1/1", ((TextView) settings.findViewById(R.id.txtLabelRemainingPairCount)).getText().toString());
        settings.findViewById(R.id.radioButtonOutlet).performClick();
        // The click alone stores ASSOCIATION_OUTLET, without pressing Next.
        assertEquals(FactorySettings.ASSOCIATION_OUTLET, SPreferences.getAssociationPlace(app));

        // A fresh instance must restore the choice from SPreferences.
        settings = Robolectric.buildActivity(FactorySettings.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButtonOutlet)).isChecked());
        settings.findViewById(R.id.btnNext).performClick();
        assertEquals(FactoryManufacture.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Next also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void nextWithAnEmptyPoolAsksForANewPoolAndGoesToClientSelection() {
        // Nothing is stored, so the pool has no pairs.
        FactorySettings settings = Robolectric.buildActivity(FactorySettings.class).setup().get();
        settings.findViewById(R.id.btnNext).performClick();
        // Runs the main looper so the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No data available in pool. Please download new Pool", shadowOf(dialog).getMessage().toString());
        // OK leads to client selection, where a new pool is picked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FactoryChooseBottler.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
