package com.zendeto.androidlelibrary.reader;

/**
 * Header of an image buffer received from a camera device. A JPEG buffer is a run of 128-byte
 * records after the header; headerSize is the offset of the first record that opens a JPEG file
 * (SOI, APP0, "JFIF"), or -1 when there is none. hasExtraData marks records that carry 5 more bytes
 * each: bit 0 of the header's byte 4. A buffer without JPEG data of more than 512 bytes is a raw grey
 * image at offset 512 whose width and height are the little-endian 16-bit values at offsets 0 and 2.
 */
public class ImageHeader {
    private static final int RAW_IMAGE_OFFSET = 512;

    public boolean hasExtraData;
    public int headerSize = -1;
    public boolean IsRawImage;
    public int RawImageWidth;
    public int RawImageHeight;

    public ImageHeader(byte[] buffer) {
        for (int i = 0; i + 11 <= buffer.length; i++) {
            if ((buffer[i] & 0xFF) == 0xFF && (buffer[i + 1] & 0xFF) == 0xD8
                    && (buffer[i + 2] & 0xFF) == 0xFF && (buffer[i + 3] & 0xFF) == 0xE0
                    && buffer[i + 6] == 'J' && buffer[i + 7] == 'F' && buffer[i + 8] == 'I'
                    && buffer[i + 9] == 'F' && buffer[i + 10] == 0) {
                // With extra data each record has 3 bytes before its payload.
                hasExtraData = i > 4 && (buffer[4] & 0x01) != 0;
                headerSize = hasExtraData ? i - 3 : i;
                return;
            }
        }
        if (buffer.length > RAW_IMAGE_OFFSET) {
            IsRawImage = true;
            headerSize = RAW_IMAGE_OFFSET;
            RawImageWidth = (buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8);
            RawImageHeight = (buffer[2] & 0xFF) | ((buffer[3] & 0xFF) << 8);
        }
    }
}
