/*
 * Checks serial-to-MAC conversion in both directions and the order in which getBLEPassword chooses
 * a password.
 */
package com.zendeto.androidlelibrary.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void serialAndMacConvertBothWays() {
        // Serials above 1138575 lie in the 48:E6:95 block, smaller ones in the other.
        String mac = Utils.getSerialToMac(2000000L);
        // 0D24F1 is 861425, which is 2000000 minus 1138575, placed after the 48E695 prefix.
        assertEquals("48E6950D24F1", mac);
        assertEquals("2000000", Utils.getMacToSerial(Utils.getMacFormat(mac)));
        // Serial 1000 comes back padded with zeros to eight digits.
        assertEquals("00001000", Utils.getMacToSerialWithPrefixZero(Utils.getMacFormat(Utils.getSerialToMac(1000L))));
        // Input that cannot be parsed gives "0" rather than an exception.
        assertEquals("0", Utils.getMacToSerial("not a mac"));
    }

    @Test
    public void blePasswordComesFromTheGivenValueThenTheStoredRowThenTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        String mac = "48:E6:95:0D:24:F1";
        assertEquals(DefaultPassword.PWD_DEFAULT.getPassword(), Utils.getBLEPassword(context, mac, null));

        // A WhiteListDevice row for the same MAC supplies its DefaultPassword in place of the
        // built-in default. A non-null argument still overrides the row, and the row also grants
        // access.
        SQLiteHelper.getWritableDatabaseInstance(context).execSQL(
                "INSERT INTO WhiteListDevice (SmartDeviceId, SerialNumber, MacAddress, DefaultPassword) VALUES (?, ?, ?, ?)",
                new Object[]{1, "2000000", mac, "stored@1"});
        assertEquals("stored@1", Utils.getBLEPassword(context, mac, null));
        assertEquals("given@2", Utils.getBLEPassword(context, mac, "given@2"));
        assertTrue(Utils.hasDeviceAccess(context, mac));
    }
}
