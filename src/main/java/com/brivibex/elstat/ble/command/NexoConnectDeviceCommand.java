/*
 * Connect command that carries the identifier of the device to reach and, once
 * setBluetoothConnection is called by whoever performs the connection, the resulting connection
 * object; until then the connection reads null.
 */
package com.brivibex.elstat.ble.command;

import com.brivibex.elstat.ble.device.NexoBluetoothDeviceConnection;
import com.brivibex.elstat.model.device.NexoIdentifier;

public class NexoConnectDeviceCommand extends NexoCommand {

    private final NexoIdentifier mNexoIdentifier;
    private NexoBluetoothDeviceConnection mBluetoothConnection;

    public NexoConnectDeviceCommand(NexoIdentifier nexoIdentifier) {
        mNexoIdentifier = nexoIdentifier;
    }

    public NexoBluetoothDeviceConnection getBluetoothConnection() {

        return mBluetoothConnection;
    }

    public void setBluetoothConnection(NexoBluetoothDeviceConnection bluetoothConnection) {

        mBluetoothConnection = bluetoothConnection;
    }

    public NexoIdentifier getNexoIdentifier() {

        return mNexoIdentifier;
    }
}
