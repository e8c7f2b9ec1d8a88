/*
 * Command asking for the signal strength of one identified device; the result is stored through
 * setRssi and reads 0 until then.
 */
package com.brivibex.elstat.ble.command;

import com.brivibex.elstat.model.device.NexoIdentifier;

public class NexoRSSICommand extends NexoCommand {

    private final NexoIdentifier mNexoIdentifier;

    private int mRssi;

    public NexoRSSICommand(NexoIdentifier nexoIdentifier) {

        mNexoIdentifier = nexoIdentifier;
    }

    public NexoIdentifier getNexoIdentifier() {

        return mNexoIdentifier;
    }

    public int getRssi() {

        return mRssi;
    }

    public void setRssi(int rssi) {

        mRssi = rssi;
    }
}
