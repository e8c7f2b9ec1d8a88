/*
 * Base class for Bluetooth LE command objects, tracking a lifecycle state, an optional error and
 * the time of the last state change. setState records that time, while the constructor sets
 * STARTED without stamping it, so the timestamp reads 0 until the first setState call.
 */
package com.brivibex.elstat.ble.command;

import com.brivibex.elstat.ble.NexoBleError;

import java.util.Date;

public abstract class NexoCommand {

    public enum NexoCommandState {STARTED, ERROR, SUCCESS, RECEIVING, CANCELLED}

    private NexoBleError mError;

    private NexoCommandState mState;

    private long mLastStateChangeTimestamp;

    protected NexoCommand() {
        mState = NexoCommandState.STARTED;
    }

    public NexoBleError getError() {
        return mError;
    }

    public void setError(NexoBleError errorCode) {

        mError = errorCode;
    }

    public synchronized NexoCommandState getState() {

        return mState;
    }

    public synchronized void setState(NexoCommandState state) {

        mState = state;
        mLastStateChangeTimestamp = new Date().getTime();
    }

    public long getLastStateChangeTimestamp() {

        return mLastStateChangeTimestamp;
    }

}
