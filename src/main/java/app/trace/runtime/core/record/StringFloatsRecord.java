/*
 * Type 5 record with optional text and six floats, timestamped by Clock.now() when created.
 */
package app.trace.runtime.core.record;

import common.bytes.ByteUtil;
import app.trace.runtime.core.Clock;
import app.trace.runtime.core.SerializableRecord;

public class StringFloatsRecord implements SerializableRecord {

    public long timestamp = Clock.now();
    public String text;
    public float v1;
    public float v2;
    public float v3;
    public float v4;
    public float v5;
    public float v6;

    @Override
    public byte[] encode() {
        // The prefix is the number of encoded text bytes.
        byte[] txtData = text == null ? new byte[0] : text.getBytes();
        // Default-charset bytes can outnumber chars for non-ASCII text.
        int textLength = txtData.length;
        byte[] d1 = ByteUtil.floatToBytes(v1);
        byte[] d2 = ByteUtil.floatToBytes(v2);
        byte[] d3 = ByteUtil.floatToBytes(v3);
        byte[] d4 = ByteUtil.floatToBytes(v4);
        byte[] d5 = ByteUtil.floatToBytes(v5);
        byte[] d6 = ByteUtil.floatToBytes(v6);
        // Output is the int byte count, the text bytes, then v1 through v6; null text yields a
        // zero prefix and no text bytes, so "ab" gives intToBytes(2), two bytes, then six floats.
        return ByteUtil.concat(ByteUtil.intToBytes(textLength), txtData, d1, d2, d3, d4, d5, d6);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public short getType() {
        return 5;
    }
}
