// Stand-in for the Brivotec (Carel) BLE SDK's connected controller: Modbus frames over one GATT write and one notify characteristic, written from its callers.
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Pair;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Frames (no CRC, BLE checks the link): request {@code [slave, function, address(2), ...]}, reply
 * {@code [slave, function, ...]}, error reply {@code [slave, function | 0x80, code]}.
 * read 1/3/4: request count(2), reply byteCount + data. write 5: value(2) = FF00/0000, echoed.
 * write 16: registers(2), byteCount, data; reply address + registers.
 * A call answers function * 10 + 1 on success (11, 31, 41, 51, 161), function * 10 + 2 otherwise.
 */
public class BrivotecBLEDevice {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ca00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ca01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ca02-0000-1000-8000-00805f9b34fb");

    public static final int SLAVE_ID = 1;
    /** Holding registers of the beacon identity: UUID 16 B, namespace 10 B, instance 6 B, major, minor. */
    public static final int REG_UUID = 100;
    public static final int REG_NAMESPACE = 108;
    public static final int REG_INSTANCE = 113;
    public static final int REG_MAJOR_MINOR = 116;
    /** Writing the device password (8 B ASCII, zero padded) here logs in; a wrong one gets an error reply. */
    public static final int REG_LOGIN = 200;
    /** Writing a password here makes it the device password. */
    public static final int REG_NEW_PASSWORD = 204;

    /** Result of the beacon-identity writes. */
    public static final int CONFIG_OK = 1070;
    public static final int CONFIG_FAILED = 1071;

    private static final long REPLY_TIMEOUT_MS = 3000;

    private final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic writeCharacteristic;
    private final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();

    public BrivotecBLEDevice(BluetoothGatt gatt, BluetoothGattCharacteristic writeCharacteristic) {
        this.gatt = gatt;
        this.writeCharacteristic = writeCharacteristic;
    }

    /** A notification of the notify characteristic: the reply to the pending request. */
    public void onNotify(byte[] value) {
        replies.offer(value);
    }

    public Pair<Integer, byte[]> read01(int address, int count, int slaveId) throws InterruptedException {
        return read(1, address, count, slaveId);
    }

    public Pair<Integer, byte[]> read03(int address, int count, int slaveId) throws InterruptedException {
        return read(3, address, count, slaveId);
    }

    public Pair<Integer, byte[]> read04(int address, int count, int slaveId) throws InterruptedException {
        return read(4, address, count, slaveId);
    }

    public Pair<Integer, Void> write05(int address, boolean value, int slaveId) throws InterruptedException {
        byte[] reply = request(new byte[]{(byte) slaveId, 5, (byte) (address >> 8), (byte) address, (byte) (value ? 0xFF : 0x00), 0});
        return new Pair<>(status(5, reply), null);
    }

    public Pair<Integer, Void> write16(int address, byte[] data, int slaveId) throws InterruptedException {
        int registers = (data.length + 1) / 2;
        ByteBuffer frame = ByteBuffer.allocate(7 + registers * 2);
        frame.put((byte) slaveId).put((byte) 16).putShort((short) address).putShort((short) registers)
                .put((byte) (registers * 2)).put(data);
        byte[] reply = request(frame.array());
        return new Pair<>(status(16, reply), null);
    }

    public Pair<Integer, Void> setNameProxUuid(String uuid) {
        String hex = uuid == null ? "" : uuid.replace("-", "");
        if (hex.length() != 32) {
            return new Pair<>(CONFIG_FAILED, null);
        }
        byte[] bytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return config(REG_UUID, bytes);
    }

    public Pair<Integer, Void> setNameSpace(byte[] namespace) {
        if (namespace == null || namespace.length != 10) {
            return new Pair<>(CONFIG_FAILED, null);
        }
        return config(REG_NAMESPACE, namespace);
    }

    public Pair<Integer, Void> setInstance(Long instance) {
        byte[] eight = ByteBuffer.allocate(8).putLong(instance).array();
        byte[] six = new byte[6];
        System.arraycopy(eight, 2, six, 0, 6);
        return config(REG_INSTANCE, six);
    }

    public Pair<Integer, Void> setMajorMinor(Long major, Long minor) {
        return config(REG_MAJOR_MINOR, ByteBuffer.allocate(4).putShort(major.shortValue()).putShort(minor.shortValue()).array());
    }

    private Pair<Integer, Void> config(int address, byte[] data) {
        try {
            return new Pair<>(write16(address, data, SLAVE_ID).first == 161 ? CONFIG_OK : CONFIG_FAILED, null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new Pair<>(CONFIG_FAILED, null);
        }
    }

    private Pair<Integer, byte[]> read(int function, int address, int count, int slaveId) throws InterruptedException {
        byte[] reply = request(new byte[]{(byte) slaveId, (byte) function, (byte) (address >> 8), (byte) address, (byte) (count >> 8), (byte) count});
        int status = status(function, reply);
        if (status != function * 10 + 1) {
            return new Pair<>(status, null);
        }
        int length = Math.min(reply[2] & 0xFF, reply.length - 3);
        byte[] data = new byte[length];
        System.arraycopy(reply, 3, data, 0, length);
        return new Pair<>(status, data);
    }

    private int status(int function, byte[] reply) {
        boolean ok = reply != null && reply.length >= 2 && reply[1] == function && (function == 5 || function == 16 || reply.length >= 3);
        return function * 10 + (ok ? 1 : 2);
    }

    /** Sends one frame and waits for its reply; null when the write fails or nothing answers in time. */
    private synchronized byte[] request(byte[] frame) throws InterruptedException {
        replies.clear();
        writeCharacteristic.setValue(frame);
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            return null;
        }
        return replies.poll(REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }
}
