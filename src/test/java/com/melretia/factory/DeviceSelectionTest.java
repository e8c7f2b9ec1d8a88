/*
 * Tests that a user other than the default factory user must confirm an installation location
 * before the cooler screen opens. The flow is client and batch, the first manufacturer, then its
 * second device type. The location dialog is then driven through its view binding; the chosen
 * place is stored in SPreferences and FactoryAssociationCoolerSN starts.
 */
package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melretia.factory.databinding.DialogInstallationLocationBinding;
import com.zendeto.androidlelibrary.config.SPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceSelectionTest {
    @Rule
    public final FlowTestHelper h = new FlowTestHelper(true);

    @Before
    public void setUp() throws Exception {
        // Location permissions are granted before any screen is built.
        shadowOf(h.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Manufacturer "Manufacturer Five", then its second device type (SollatekFFX); returns the device screen. */
    private Activity chooseFFXOfManufacturerFive() throws Exception {
        Activity manufacture = Robolectric.buildActivity(FactoryManufacture.class, h.chooseClientAndBatch()).setup().get();
        // findViewById(0) relies on the radio buttons' ids being their list positions; the first
        // manufacturer's intent carries key_manufacture_id 5.
        manufacture.<RadioButton>findViewById(0).performClick();
        manufacture.findViewById(R.id.btnStart).performClick();
        Intent selection = shadowOf(manufacture).getNextStartedActivity();
        assertEquals(5, selection.getIntExtra("key_manufacture_id", -1));
        Activity devices = Robolectric.buildActivity(FactoryDeviceSelection.class, selection).setup().get();
        // Id 1 is the second device type in the list.
        devices.<RadioButton>findViewById(1).performClick();
        devices.findViewById(R.id.btnStart).performClick();
        // Runs the main looper so the location dialog fragment is attached before it is looked up
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return devices;
    }

    @Test
    public void otherUsersConfirmTheInstallationLocationFirst() throws Exception {
        // Logs in as "qcuser" instead of the default user, which brings up the location dialog.
        FlowTestHelper.logIn("qcuser", "qc456");
        Activity devices = chooseFFXOfManufacturerFive();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) devices).getSupportFragmentManager().findFragmentByTag("LocationSelectionDialog");
        // The binding is read by reflection from the dialog's "binding" field.
        DialogInstallationLocationBinding binding = ReflectionHelpers.getField(dialog, "binding");
        binding.btnWarehouse.performClick();
        binding.btnConfirm.performClick();

        // The choice is stored as "Warehouse", and the cooler screen opens only after Confirm.
        assertEquals("Warehouse", SPreferences.getLastSelectedLocation(h.app));
        assertEquals(FactoryAssociationCoolerSN.class.getName(), shadowOf(devices).getNextStartedActivity().getComponent().getClassName());
    }
}
