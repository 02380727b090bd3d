/*
 * Type 3 record holding only text, timestamped by Clock.now() when created.
 */
package app.trace.runtime.core.record;

import common.bytes.ByteUtil;
import app.trace.runtime.core.Clock;
import app.trace.runtime.core.SerializableRecord;

public class NameRecord implements SerializableRecord {

    public long timestamp = Clock.now();
    public String text;


    @Override
    public byte[] encode() {
        if (text == null || text.length() == 0) {
            return ByteUtil.intToBytes(0);
        }
        // The prefix counts default-charset bytes, not chars: "ab" encodes as intToBytes(2) then
        // two bytes, while null and empty text both give just intToBytes(0).
        byte[] txtData = text.getBytes();
        return ByteUtil.concat(ByteUtil.intToBytes(txtData.length), txtData);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public short getType() {
        return 3;
    }
}
