package com.zendeto.androidlelibrary.reader;

import java.io.ByteArrayOutputStream;

/**
 * Writes values in the devices' byte order (little-endian).
 */
public final class BinaryReader {

    private BinaryReader() {}

    /**
     * Low byte first, then high byte, e.g. 300 (0x012C) writes 0x2C 0x01.
     */
    public static void writeUInt16(ByteArrayOutputStream stream, int value) {
        stream.write(value & 0xFF);
        stream.write((value >> 8) & 0xFF);
    }
}
