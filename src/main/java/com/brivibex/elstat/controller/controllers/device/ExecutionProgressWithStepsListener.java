/*
 * Like ExecutionProgressListener, but each callback also names the step of a multi-step operation
 * it belongs to.
 */
package com.brivibex.elstat.controller.controllers.device;

import com.brivibex.elstat.model.device.DeviceTransferProgressInfo;

public interface ExecutionProgressWithStepsListener {
    void onExecutionProgress(int step, float progress);
    void onExecutionProgress(int step, DeviceTransferProgressInfo progressInfo);
}
