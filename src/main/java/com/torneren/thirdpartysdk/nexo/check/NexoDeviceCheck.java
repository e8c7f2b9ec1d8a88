/*
 * Checks a Bluetooth LE scan result for a Nexo beacon. Devices whose name contains NEXO, in any
 * case, go to the NexoSync verifier, and a non-null verification is copied into a NexoDeviceModel;
 * otherwise the model is returned in its default invalid state.
 */
package com.torneren.thirdpartysdk.nexo.check;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.brivibex.elstat.sdk.api.NexoSync;
import com.brivibex.elstat.sdk.api.NexoVerificationResult;

public class NexoDeviceCheck {

    private static final String TAG = "NexoDeviceCheck";

    /**
     * Synchronized on the class, so concurrent scan callbacks verify one at a time.
     */
    public synchronized static NexoDeviceModel isValid(Context context, ScanResult result) {

        NexoDeviceModel nexoDeviceModel = new NexoDeviceModel();

        try {
            if (result != null && result.getDevice() != null && result.getDevice().getName() != null &&
                    result.getDevice().getName().toUpperCase().contains("NEXO")) {
                NexoVerificationResult verificationResult = NexoSync.getInstance().verifyBeacon(context, result.getDevice(), result.getRssi());

                if (verificationResult != null) {
                    MyBugfender.Log.d(TAG, "verificationResult -> " + verificationResult.getNexoId() + " | Status -> " + verificationResult.getStatus(), 4);
                    nexoDeviceModel.setValid(true);
                    nexoDeviceModel.setNexoId(verificationResult.getNexoId());
                    nexoDeviceModel.setStatus(verificationResult.getStatus().name());
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        return nexoDeviceModel;
    }
}
