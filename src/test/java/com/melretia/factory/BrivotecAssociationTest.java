package com.melretia.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melretia.stub.device.StandInDevice;
import com.melretia.stub.server.FactoryServer;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrivotecAssociationTest {
    private FlowTestHelper h;

    @Before
    public void setUp() throws Exception {
        h = new FlowTestHelper();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void brivotecControllerIsAssociatedWithTheCooler() throws Exception {
        h.login();
        h.chooseClientAndBatch();
        StandInDevice device = StandInDevice.of(SmartDeviceType.BrivotecPJBTM2, "D8:A9:8B:00:00:01").install();
        Intent scanIntent = h.enterCooler(SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId(), "4000100017");
        assertEquals(FABrivotecSerialNumberScan.class.getName(), scanIntent.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(FABrivotecSerialNumberScan.class, scanIntent).setup().get();
        scan.findViewById(R.id.btnEnterManuallyBarcode).performClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        ((TextView) manual.findViewById(R.id.edtPartNumber)).setText("PJBTM2");
        ((TextView) manual.findViewById(R.id.edtSerialNumber)).setText(device.getSerialNumber());
        ((TextView) manual.findViewById(R.id.edtMacAddress)).setText("D8A98B000001");
        manual.findViewById(R.id.btnSave).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(FactoryBrivotecAssociation.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(FactoryBrivotecAssociation.class, next).setup();
        FlowTestHelper.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !h.server.associations().isEmpty();
        });
        List<FactoryServer.Row> associations = h.server.associations();
        assertEquals("4000100017", associations.get(0).str("CoolerId"));
        assertEquals("D8:A9:8B:00:00:01", associations.get(0).str("MacAddress"));
    }
}
