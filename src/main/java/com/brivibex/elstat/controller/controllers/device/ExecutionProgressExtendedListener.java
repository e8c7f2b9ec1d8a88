/*
 * Adds a callback with a current count, total and estimated time to the basic progress callbacks.
 */
package com.brivibex.elstat.controller.controllers.device;

public interface ExecutionProgressExtendedListener extends ExecutionProgressListener {
    void onExtendedExecutionProgress(long current, float total, float eta);
}
