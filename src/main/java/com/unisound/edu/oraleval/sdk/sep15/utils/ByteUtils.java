/*
 * Big-endian helpers for 32-bit ints, plus a builder for a map with one entry. The read methods
 * decode four bytes with the most significant byte first, and the write methods emit the same
 * order, so an int written by one side reads back unchanged.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class ByteUtils {

    // Convert bytes to int
    public static int readInt(byte[] b, int offset) {
        // Masking with 0xFF stops negative bytes from sign-extending. For example, bytes 00 00 01
        // 2C give 300, and FF FF FF FF give -1.
        return ((b[offset + 0] & 0xFF) << 24) |
                ((b[offset + 1] & 0xFF) << 16) |
                ((b[offset + 2] & 0xFF) << 8) |
                ((b[offset + 3] & 0xFF) << 0);
    }

    public static int readIntFrom(ByteBuffer buffer) {
        byte[] dst = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Moves the buffer's position forward by 4. If fewer than 4 bytes remain,
            // ByteBuffer.get throws BufferUnderflowException.
            dst[i] = buffer.get();
        }
        return readInt(dst, 0);
    }

    // Same with 'writeIntTo' but use OutputStream
    public static void writeInt(int v, OutputStream os) throws IOException {
        // The arithmetic shift can leave a negative value for the top byte, but OutputStream.write
        // uses only the low 8 bits, so the byte written is still correct.
        os.write((v & 0xFF000000) >> 24);
        os.write((v & 0x00FF0000) >> 16);
        os.write((v & 0x0000FF00) >> 8);
        os.write((v & 0x000000FF) >> 0);
    }

    // Convert int to bytes and append to a ByteBuffer
    public static void writeIntTo(int v, ByteBuffer b) {
        b.put((byte) ((v & 0xFF000000) >> 24));
        b.put((byte) ((v & 0x00FF0000) >> 16));
        b.put((byte) ((v & 0x0000FF00) >> 8));
        b.put((byte) ((v & 0x000000FF) >> 0));
    }

    // Creates a HashMap holding a single entry
    public static HashMap<String, Object> singletonMap(Object value, String key) {
        // The arguments take the value first and the key second, the reverse of Map.put order.
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

}
