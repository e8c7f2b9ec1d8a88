/*
 * Tests FactoryUploadAssociationData, which uploads associations stored offline as
 * SqLiteAssignedDeviceModel rows. Each row ends up either in the success table or in the fail
 * table, and the screen shows both counts. When the session has expired, the screen shows "Error
 * 62"; OK logs in again with the stored credentials and repeats the upload. The default rule keeps
 * Rx asynchronous, so results are awaited with waitFor.
 */
package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactoryUploadAssociationDataTest {

    @Rule
    public final FlowTestHelper h = new FlowTestHelper();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        // The login stores the credentials that the expired-session test relies on.
        FlowTestHelper.logIn();
    }

    private void waitUntilUploaded() {
        // Done when no pending row remains and a dialog message shows; either alone is not enough.
        FlowTestHelper.waitFor(() -> new SqLiteAssignedDeviceModel().count(context) == 0 && FlowTestHelper.shownMessage() != null);
    }

    /**
     * Writes a pending row as an offline association would leave it, with a fixed associatedOn
     * time, client 10 and pool 1001.
     */
    private void storeOffline(String coolerId, String macAddress) {
        SqLiteAssignedDeviceModel device = new SqLiteAssignedDeviceModel();
        device.setCoolerId(coolerId);
        device.setMacAddress(macAddress);
        device.setAssociatedOn("12/17/2026 03:00:00 AM");
        device.setClientId(10);
        device.setPoolId(1001);
        device.save(context);
    }

    @Test
    public void pendingAssociationsAreUploadedAndSorted() throws Exception {
        // The second device already sits in another cooler on the server, so it is refused.
        h.server.addAssociation("CSN0002", "48:E6:95:21:00:11", 10);
        storeOffline("CSN0001", "48:E6:95:20:00:10");
        // This MAC is the one seeded on the server under "CSN0002", so this row is refused.
        storeOffline("CSN0003", "48:E6:95:21:00:11");

        FactoryUploadAssociationData screen = Robolectric.buildActivity(FactoryUploadAssociationData.class).setup().get();
        waitUntilUploaded();

        // Only the first pair has to appear on the server, matched by cooler and MAC.
        assertTrue(h.server.associations().stream().anyMatch(a -> "CSN0001".equals(a.str("CoolerId")) && "48:E6:95:20:00:10".equals(a.str("MacAddress"))));
        assertEquals(1, new SqLiteSuccessAssociatedDeviceModel().list(context).size());
        assertEquals("CSN0003", new SqLiteFailAssignedDeviceModel().list(context).get(0).getCoolerId());
        // Each count field reads "1": one upload succeeded and one failed.
        assertEquals("1", ((TextView) screen.findViewById(R.id.txtUploadedAssociatedDeviceCount)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.txtFailToUploadAssociationDeviceCount)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnFailAssociationView).getVisibility());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndUploads() throws Exception {
        storeOffline("CSN0001", "48:E6:95:20:00:10");
        // The tokens held from the login are no longer accepted by the server.
        h.server.expireTokens();

        Robolectric.buildActivity(FactoryUploadAssociationData.class).setup();
        // Error 62 (session expired), nothing uploaded: OK logs in with the stored credentials and uploads again.
        FlowTestHelper.waitFor(() -> FlowTestHelper.latestDialogText().startsWith("Error 62"));
        // Nothing reaches the server before OK is pressed.
        assertEquals(0, h.server.associations().size());
        FlowTestHelper.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntilUploaded();

        // After the new login a single row is uploaded, so the first attempt sent nothing.
        assertEquals(1, h.server.associations().size());
        assertEquals(1, new SqLiteSuccessAssociatedDeviceModel().list(context).size());
    }
}
