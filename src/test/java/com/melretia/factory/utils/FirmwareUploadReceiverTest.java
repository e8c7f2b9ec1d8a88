package com.melretia.factory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melretia.factory.FactoryOEM;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUploadReceiverTest {

    @Test
    public void uploadStartsOnlyWhenAssociationsWaitAndNoUploadRuns() {
        FactoryOEM app = (FactoryOEM) RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent(Utils.UPLOAD_ACTION);
        FirmwareUploadReceiver receiver = new FirmwareUploadReceiver();

        receiver.onReceive(app, broadcast);
        assertNull(shadowOf(app).getNextStartedActivity());

        SqLiteAssignedDeviceModel row = new SqLiteAssignedDeviceModel();
        row.setCoolerId("COOLER1");
        row.setMacAddress("48:E6:95:00:00:10");
        row.save(app);
        receiver.onReceive(app, broadcast);
        assertEquals("com.melretia.factory.FactoryUploadAssociationData",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.getUploadFirmware().isUploadInProgress);

        receiver.onReceive(app, broadcast);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
