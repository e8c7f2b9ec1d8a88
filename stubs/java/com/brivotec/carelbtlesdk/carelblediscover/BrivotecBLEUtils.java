// Stand-in for the Brivotec (Carel) BLE SDK's utilities: the CRC-16 of a device label, written from its caller.
package com.brivotec.carelbtlesdk.carelblediscover;

public class BrivotecBLEUtils {

    /**
     * CRC-16/CCITT-FALSE (polynomial 0x1021, start 0xFFFF) over the first length bytes, high byte first.
     */
    public static byte[] crc16CCITT(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
