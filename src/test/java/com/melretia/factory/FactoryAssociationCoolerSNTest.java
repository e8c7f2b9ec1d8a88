package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melretia.factory.fdex3.FAFDEx3SmartDeviceSNScan;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.SPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FactoryAssociationCoolerSNTest {

    /** An FDEx3 (cellular) goes from the cooler serial to its own scan screen, like GMC5 and COEL AON. */
    @Test
    public void fdex3CoolerSerialOpensTheFdex3Screen() {
        Context context = RuntimeEnvironment.getApplication();
        SPreferences.setManufacturerId(context, 5);
        int fdex3 = SmartDeviceType.SollatekFDEx3.getSmartDeviceTypeId();
        FactoryAssociationCoolerSN screen = Robolectric.buildActivity(FactoryAssociationCoolerSN.class,
                new Intent(context, FactoryAssociationCoolerSN.class).putExtra("Selected_Device", fdex3)).setup().get();

        screen.findViewById(R.id.btnEnterManuallyBarcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtSerialNumber)).setText("1234567890");
        dialog.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FAFDEx3SmartDeviceSNScan.class.getName(), next.getComponent().getClassName());
        assertEquals(fdex3, next.getIntExtra("Selected_Device", 0));
        assertEquals("1234567890", next.getStringExtra("CoolerSN"));
    }
}
