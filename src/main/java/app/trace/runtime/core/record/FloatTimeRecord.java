/*
 * Type 32 record with one float payload encoded by ByteUtil.floatToBytes; SubFloatRecord extends
 * it, keeping the same payload and timestamp but reporting type 35.
 */
package app.trace.runtime.core.record;

import common.bytes.ByteUtil;
import app.trace.runtime.core.Clock;
import app.trace.runtime.core.SerializableRecord;

public class FloatTimeRecord implements SerializableRecord {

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
        return 32;
    }
}
