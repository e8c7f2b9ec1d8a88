/*
 * Checks the offline association result screen against one white-list row saved in the local
 * SQLite table. The text shown depends on whether the given MAC is in that table and whether its
 * cooler matches the requested cooler serial.
 */
package com.melretia.factory.QC;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melretia.factory.R;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactoryAssociationQCTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the screen as FactoryBTSNQC does and returns the result message it shows. */
    private String check(String coolerSN, String btsn, String macAddress) {
        Intent intent = new Intent(context, FactoryAssociationQC.class).putExtra("key_selected_qc", 0)
                .putExtra("CoolerSN", coolerSN).putExtra("BTSN", btsn).putExtra("MACADDRESS", macAddress);
        // A fresh activity is built for each call, so only the text set during setup is read.
        FactoryAssociationQC screen = Robolectric.buildActivity(FactoryAssociationQC.class, intent).setup().get();
        return ((TextView) screen.findViewById(R.id.txtMessage)).getText().toString();
    }

    @Test
    public void pairIsCheckedAgainstTheLocalTables() {
        SqLiteWhiteListDeviceModel device = new SqLiteWhiteListDeviceModel();
        device.setMacAddress("48:E6:95:20:00:10");
        device.setCoolerId("CSN0001");
        device.save(context);

        // With the saved row (MAC …:00:10 in CSN0001), the same MAC and cooler succeed. The same
        // MAC with CSN0009 reports the other cooler, CSN0001. MAC …:00:99 has no row, so the
        // device is reported as not associated.
        assertEquals("Smart Device 1234 successfully associated with Cooler SN CSN0001", check("CSN0001", "1234", "48:E6:95:20:00:10"));
        assertEquals("Smart Device 1234 associated to another Cooler SN CSN0001", check("CSN0009", "1234", "48:E6:95:20:00:10"));
        assertEquals("Smart Device 5678 is not associated.", check("CSN0001", "5678", "48:E6:95:20:00:99"));
    }
}
