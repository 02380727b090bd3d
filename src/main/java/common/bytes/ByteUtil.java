/*
 * Turns primitives into fixed-width big-endian byte arrays and joins arrays in order, so records
 * can be built field by field.
 */
package common.bytes;

import java.nio.ByteBuffer;

/**
 * Byte encoders of the packets and trace records, all big-endian.
 */
public class ByteUtil {

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * Same as intToBytes; the overloads let callers pick the width by argument type.
     */
    public static byte[] toBytes(int value) {
        return intToBytes(value);
    }

    public static byte[] toBytes(short value) {
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] floatToBytes(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    /**
     * Example: concat(toBytes(1), toBytes((short) 2)) gives six bytes, 00 00 00 01 00 02.
     */
    public static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }
}
