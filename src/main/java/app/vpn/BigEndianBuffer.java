/*
 * Holds a byte array with a record count and reads unsigned big-endian 32-bit values from absolute
 * offsets.
 */
package app.vpn;

import app.common.ObjectPool;

public final class BigEndianBuffer {
    public static final ObjectPool pool = new ObjectPool(16);
    public final byte[] data;
    public final int count;
    public static volatile BigEndianBuffer instance;
    public static volatile boolean initialized;

    public BigEndianBuffer(byte[] bytes, int records) {
        data = bytes;
        count = records;
    }

    /**
     * Reads four bytes starting at an absolute index, most significant byte
     * first. For example, 0A 00 00 01 gives 167772161.
     */
    public final long readUInt32At(int absolutePos) {
        // Masking with 0xff undoes sign extension, so byte 0x80 yields 128 rather than -128 and
        // the result stays within 0 to 4294967295; absolutePos must leave four bytes in data or an
        // ArrayIndexOutOfBoundsException is thrown.
        long ba = data[absolutePos] & 0xff;
        long bb = data[absolutePos + 1] & 0xff;
        long bc = data[absolutePos + 2] & 0xff;
        long bd = data[absolutePos + 3] & 0xff;
        long result = (ba << 24) | (bb << 16) | (bc << 8) | bd;
        return result;
    }
}
