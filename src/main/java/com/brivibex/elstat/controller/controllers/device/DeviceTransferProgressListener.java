/*
 * Receives progress snapshots for a device data transfer, as produced by
 * DeviceTransferProgressProcessor.
 */
package com.brivibex.elstat.controller.controllers.device;

import com.brivibex.elstat.model.device.DeviceTransferProgressInfo;

public interface DeviceTransferProgressListener {
    void onProgress(DeviceTransferProgressInfo progressInfo);
}
