/*
 * Type 16 record holding an x and a y float, timestamped by Clock.now() when created.
 */
package app.trace.runtime.core.record;

import common.bytes.ByteUtil;
import app.trace.runtime.core.Clock;
import app.trace.runtime.core.SerializableRecord;

public class PointRecord implements SerializableRecord {

    public long timestamp = Clock.now();

    public float x;
    public float y;

    @Override
    public byte[] encode() {
        // x is written before y, so a reader must take them in that order.
        return ByteUtil.concat(ByteUtil.floatToBytes(x), ByteUtil.floatToBytes(y));
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public short getType() {
        return 16;
    }
}
