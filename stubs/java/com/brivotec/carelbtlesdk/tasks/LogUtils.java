// Stand-in for the Brivotec (Carel) BLE SDK's log decoders (big-endian values in a boxed byte log), written from their caller CarelbCU.
package com.brivotec.carelbtlesdk.tasks;

public class LogUtils {

    public static byte decodeByte(Byte[] log, int offset) {
        return log[offset];
    }

    public static boolean decodeBoolean(Byte[] log, int offset) {
        return log[offset] != 0;
    }

    public static short decodeShort(Byte[] log, int offset) {
        return (short) (((log[offset] & 0xFF) << 8) | (log[offset + 1] & 0xFF));
    }

    public static float decodeFloat(Byte[] log, int offset) {
        return Float.intBitsToFloat(decodeInt(log, offset));
    }

    /**
     * Unix seconds stored as an unsigned 32-bit value.
     */
    public static long decodeTimestamp(Byte[] log, int offset) {
        return decodeInt(log, offset) & 0xFFFFFFFFL;
    }

    private static int decodeInt(Byte[] log, int offset) {
        return ((log[offset] & 0xFF) << 24) | ((log[offset + 1] & 0xFF) << 16)
                | ((log[offset + 2] & 0xFF) << 8) | (log[offset + 3] & 0xFF);
    }
}
