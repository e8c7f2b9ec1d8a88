/*
 * Callback contract for a DFU run on one SmartDevice: an int progress value, plus string messages
 * for status updates, success, failure and a missing file.
 */
package com.melretia.factory.dfu.callback;

import com.zendeto.androidlelibrary.ble.SmartDevice;

public interface DFUCallback {
    void onDFUFailure(SmartDevice smartDevice,String message);

    void onDFUProgress(SmartDevice smartDevice,int progress);

    void onDFUFileMissing(SmartDevice smartDevice,String message);

    void onDFUSuccess(SmartDevice smartDevice,String message);

    void onDFUStatusUpdate(SmartDevice smartDevice,String message);
}
