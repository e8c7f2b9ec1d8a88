package com.zendeto.androidlelibrary.ble;

/**
 * Payload helpers for device commands.
 */
public class SmartDeviceUtils {

    /**
     * SET_REAL_TIME_CLOCK payload: the current UTC time as Unix seconds, 4 bytes little-endian.
     */
    public static byte[] getCurrentTimeUtc(SmartDevice device) {
        long seconds = System.currentTimeMillis() / 1000L;
        return new byte[]{(byte) seconds, (byte) (seconds >> 8), (byte) (seconds >> 16), (byte) (seconds >> 24)};
    }
}
