/*
 * Reports a device operation's progress as a plain fraction or as a DeviceTransferProgressInfo
 * snapshot.
 */
package com.brivibex.elstat.controller.controllers.device;

import com.brivibex.elstat.model.device.DeviceTransferProgressInfo;

public interface ExecutionProgressListener {
    void onExecutionProgress(float progress);
    void onExecutionProgress(DeviceTransferProgressInfo progressInfo);
}
