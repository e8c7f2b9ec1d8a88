/*
 * Wraps one GATT link to a BLE device. createConnection resolves the address and starts
 * connectGatt with the caller's callback. The caller then drives discoverServices,
 * recognizeDeviceServices and enableReadNotifications in that order, because notifications need
 * the read characteristic that recognition stores. Each step here only issues an asynchronous
 * request, and its outcome arrives on that callback. writeData sends bytes through the write
 * characteristic that recognition found.
 */
package com.brivibex.elstat.ble.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.brivibex.elstat.ble.NexoBleError;

import java.util.UUID;

public class NexoBluetoothDeviceConnection {

    /**
     * Matched as prefixes of the UUID's string form, so a service UUID such as 00002222-… selects
     * the data service whatever its remaining digits.
     */
    public static final String DATA_SERVICE_UUID_PREFIX = "00002222";
    public static final String READ_CHARACTERISTIC_UUID_PREFIX = "00000012";
    public static final String WRITE_CHARACTERISTIC_UUID_PREFIX = "00000011";

    public static NexoBluetoothDeviceConnection createConnection(Context context, String macAddress,
                                                                 BluetoothAdapter bluetoothAdapter,
                                                                 BluetoothGattCallback bluetoothGattCallback)
    throws NexoBleError {
        // Any exception, such as getRemoteDevice rejecting a malformed address, is reported as
        // NOT_FOUND; autoConnect false requests a direct connection.
        try {
            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
            final BluetoothGatt gatt = device.connectGatt(context, false, bluetoothGattCallback);
            return new NexoBluetoothDeviceConnection(gatt);
        } catch (Exception exception) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND);
        }
    }

    private final BluetoothGatt mBluetoothGatt;

    /**
     * Both stay null until recognizeDeviceServices finds matching characteristics.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mReadCharacteristic;

    private NexoBluetoothDeviceConnection(final BluetoothGatt bluetoothGatt) {
        mBluetoothGatt = bluetoothGatt;
    }

    /**
     * The RSSI value is delivered later to the callback's onReadRemoteRssi.
     */
    public synchronized void readRemoteRssi() throws NexoBleError {
        if (mBluetoothGatt == null) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED);
        }

        mBluetoothGatt.readRemoteRssi();
    }

    public synchronized void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }

    /**
     * The services become readable through getServices only after the callback reports discovery,
     * which recognizeDeviceServices relies on.
     */
    public synchronized void discoverServices() throws NexoBleError {
        if (mBluetoothGatt == null) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED);
        }

        mBluetoothGatt.discoverServices();
    }

    public synchronized void enableReadNotifications() throws NexoBleError {
        if (mBluetoothGatt == null || mReadCharacteristic == null) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED);
        }

        mBluetoothGatt.setCharacteristicNotification(mReadCharacteristic, true);
        // The first descriptor is taken as the notification configuration descriptor; a
        // characteristic with no descriptors makes get(0) throw IndexOutOfBoundsException.
        final BluetoothGattDescriptor descriptor = mReadCharacteristic.getDescriptors().get(0);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * True only when the UUID equals that of the read characteristic's first descriptor, the one
     * enableReadNotifications writes; false before recognition.
     */
    public synchronized boolean verifyEnableReadNotifications(UUID uuid) {
        return mReadCharacteristic != null &&
                mReadCharacteristic.getDescriptors().get(0).getUuid().equals(uuid);
    }

    /**
     * The two checks are independent, so (true, false) fails only when the gatt is null.
     */
    public synchronized void verifyConnection(boolean verifyGatt, boolean verifyReadCharacteristic)
    throws NexoBleError {
        if (verifyGatt && mBluetoothGatt == null) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED);
        }

        if (verifyReadCharacteristic && mReadCharacteristic == null) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED);
        }
    }

    public synchronized boolean recognizeDeviceServices() throws NexoBleError {
        if (mBluetoothGatt == null || mBluetoothGatt.getServices() == null) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND);
    }

        // If several characteristics share a prefix, the last one seen replaces the earlier ones.
        for (BluetoothGattService service : mBluetoothGatt.getServices()) {
            if (service.getUuid().toString().startsWith(DATA_SERVICE_UUID_PREFIX)) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (characteristic.getUuid().toString().startsWith(READ_CHARACTERISTIC_UUID_PREFIX)) {
                        mReadCharacteristic = characteristic;
                    } else if (characteristic.getUuid().toString().startsWith(WRITE_CHARACTERISTIC_UUID_PREFIX)) {
                        mWriteCharacteristic = characteristic;
                    }
                }
            }
        }

        // Both characteristics are required, so the method either returns true or throws, never
        // returns false.
        if (mWriteCharacteristic == null || mReadCharacteristic == null) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.NOT_FOUND);
        }

        return true;
    }

    public void writeData(byte[] data) throws NexoBleError {
        // Copied to a local because this method is unsynchronized, so the null check and the write
        // use the same reference.
        final BluetoothGattCharacteristic writeCharacteristic = mWriteCharacteristic;
        if (writeCharacteristic == null || mBluetoothGatt == null) {
            throw new NexoBleError(NexoBleError.NexoBleErrorType.DEVICE_DISCONNECTED);
        }

        writeCharacteristic.setValue(data);
        // The write completes asynchronously, reported through the callback's
        // onCharacteristicWrite.
        mBluetoothGatt.writeCharacteristic(writeCharacteristic);
    }
}
