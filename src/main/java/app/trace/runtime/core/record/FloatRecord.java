/*
 * Type 19 record carrying one float, encoded by ByteUtil.floatToBytes alone; the timestamp comes
 * from Clock.now() at construction and is not part of encode's output.
 */
package app.trace.runtime.core.record;

import common.bytes.ByteUtil;
import app.trace.runtime.core.Clock;
import app.trace.runtime.core.SerializableRecord;

public class FloatRecord implements SerializableRecord {

    public float value;
    public long timestamp = Clock.now();

    @Override
    public byte[] encode() {
        return ByteUtil.floatToBytes(value);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public short getType() {
        return 19;
    }
}
