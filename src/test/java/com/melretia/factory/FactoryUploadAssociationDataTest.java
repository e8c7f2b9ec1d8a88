package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melretia.network.FactoryApiCallbackImpl;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FactoryUploadAssociationDataTest {

    private FactoryServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        server = new FactoryServer().start();
        System.setProperty("factory.server", server.baseUrl());
        ServerConfig.fetchServerList(context, list -> { });
        for (int i = 0; i < 50 && ServerConfig.getOfflineList(context) == null; i++)
            idle();
        String reply = new FactoryApiCallbackImpl(server.baseUrl(), context)
                .callLogin(server.baseUrl(), Map.of("bdId", "factory", "password", "factory123")).getResponse();
        SPreferences.setPrefix_Index(context, 1);
        SPreferences.setUserName(context, "factory");
        SPreferences.setPassword(context, "factory123");
        SPreferences.setBdToken(context, new JSONObject(reply).getString("bdToken"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitUntilUploaded() throws InterruptedException {
        for (int i = 0; i < 50 && !new SqLiteAssignedDeviceModel().list(context).isEmpty(); i++)
            idle();
        idle();
    }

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
        server.addAssociation("CSN0002", "48:E6:95:21:00:11", 10);
        storeOffline("CSN0001", "48:E6:95:20:00:10");
        storeOffline("CSN0003", "48:E6:95:21:00:11");

        FactoryUploadAssociationData screen = Robolectric.buildActivity(FactoryUploadAssociationData.class).setup().get();
        waitUntilUploaded();

        assertTrue(server.associations().stream().anyMatch(a -> "CSN0001".equals(a.str("CoolerId")) && "48:E6:95:20:00:10".equals(a.str("MacAddress"))));
        assertEquals(1, new SqLiteSuccessAssociatedDeviceModel().list(context).size());
        assertEquals("CSN0003", new SqLiteFailAssignedDeviceModel().list(context).get(0).getCoolerId());
        assertEquals("1", ((TextView) screen.findViewById(R.id.txtUploadedAssociatedDeviceCount)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.txtFailToUploadAssociationDeviceCount)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnFailAssociationView).getVisibility());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndUploads() throws Exception {
        storeOffline("CSN0001", "48:E6:95:20:00:10");
        server.expireTokens();

        Robolectric.buildActivity(FactoryUploadAssociationData.class).setup();
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++)
            idle();
        // Error 62 (session expired), nothing uploaded: OK logs in with the stored credentials and uploads again.
        assertEquals(0, server.associations().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntilUploaded();

        assertEquals(1, server.associations().size());
        assertEquals(1, new SqLiteSuccessAssociatedDeviceModel().list(context).size());
    }
}
