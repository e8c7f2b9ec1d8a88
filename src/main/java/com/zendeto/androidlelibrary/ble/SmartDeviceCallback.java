/*
 * Listener that SmartDeviceManager reports to; the manager posts each call to the main thread and
 * drops it once onDestroy has cleared the callback. Connecting reports progress and errors through
 * onConnectStateChange, then onConnect on an accepted password or onDisconnect when the link ends.
 */
package com.zendeto.androidlelibrary.ble;

import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Events of a SmartDeviceManager connection. Every sendCommand is answered by one onCommandData.
 */
public interface SmartDeviceCallback {
    void onConnect(SmartDevice device);

    void onConnectStateChange(SmartDevice device, String state, Boolean isSystemError);

    void onDisconnect(SmartDevice device);

    void onData(SmartDevice device, Commands command, ArrayList<BLETagModel> data, ByteArrayOutputStream response);

    void onDataProgress(SmartDevice device, int totalSize, int currentSize);

    /**
     * The list holds one model per call; response is the raw notification, command index and
     * status included, or empty when the command could not be sent.
     */
    void onCommandData(SmartDevice device, ArrayList<CommandDataModel> commandDataModel, ByteArrayOutputStream response);

    void onImageDownloadProgress(SmartDevice device, int totalSize, int currentPos);

    void onImageDownloadCompleted(SmartDevice device, boolean isImageDownloaded, ByteArrayOutputStream image);

    void onUpdate(SmartDevice device, String message);

    void onUpdateRssi(SmartDevice device, int rssi, int txPower, double distance, String proximity);
}
