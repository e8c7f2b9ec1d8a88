/*
 * Tests how the app reacts to the Utils.UPLOAD_ACTION broadcast. With no pending association rows
 * it opens nothing; with a stored row it opens the upload screen, which sends the row to the
 * server. While that screen is open, another broadcast opens nothing. broadcast sends the intent,
 * idles the main looper so the receiver runs, and returns the next activity the application
 * started, or null.
 */
package com.melretia.factory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melretia.factory.FactoryUploadAssociationData;
import com.melretia.factory.FlowTestHelper;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUploadReceiverTest {
    @Rule
    public final FlowTestHelper h = new FlowTestHelper();

    private Intent broadcast() {
        h.app.sendBroadcast(new Intent(Utils.UPLOAD_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(h.app).getNextStartedActivity();
    }

    @Test
    public void theUploadBroadcastOpensTheUploadScreenForPendingAssociations() {
        FlowTestHelper.logIn();
        // Logged in with no stored rows, the broadcast starts no screen.
        assertNull(broadcast());

        // An association stored while the server could not be reached.
        SqLiteAssignedDeviceModel row = new SqLiteAssignedDeviceModel();
        row.setCoolerId("CSN0001");
        row.setMacAddress("48:E6:95:20:00:10");
        row.setAssociatedOn("12/17/2026 03:00:00 AM");
        row.setClientId(10);
        row.setPoolId(1001);
        // The row carries a cooler, MAC, time, client and pool, the fields the upload sends.
        row.save(h.app);
        Intent upload = broadcast();
        assertEquals(FactoryUploadAssociationData.class.getName(), upload.getComponent().getClassName());
        // Building the activity with the broadcast's intent runs the upload, and the wait ends
        // when the server holds one row.
        Robolectric.buildActivity(FactoryUploadAssociationData.class, upload).setup();
        FlowTestHelper.waitFor(() -> h.server.associations().size() == 1);
        assertEquals("CSN0001", h.server.associations().get(0).str("CoolerId"));

        // While the upload screen is open, a further broadcast starts no second upload.
        assertNull(broadcast());
    }
}
