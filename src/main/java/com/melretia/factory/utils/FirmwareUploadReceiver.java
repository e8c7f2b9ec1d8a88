package com.melretia.factory.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.FactoryOEM;

public class FirmwareUploadReceiver extends BroadcastReceiver {
    private static final String TAG = "FirmwareUploadBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        // The action name is matched without regard to case.
        if ("com.zendeto.androidlelibrary.config.UPLOAD_ACTION".equalsIgnoreCase(intent.getAction())) {
            // FactoryOEM registers this receiver and keeps the upload helper; the host may hand on its
            // base context rather than the application itself.
            FactoryOEM uploadService = (FactoryOEM) context.getApplicationContext();
            // While an upload is running, further broadcasts are only logged, so a second upload
            // never starts alongside it.
            if (!uploadService.getUploadFirmware().isUploadInProgress) {
                uploadService.getUploadFirmware().checkForAvailableRecordsToUpload(context);
            } else {
                MyBugfender.Log.d(TAG, "Firmware uploading process running");
            }
        }
    }

}
