/*
 * Type 1 record with two flags and optional text, timestamped by Clock.now() when created.
 */
package app.trace.runtime.core.record;

import common.bytes.ByteUtil;
import app.trace.runtime.core.Clock;
import app.trace.runtime.core.SerializableRecord;

public class BoolStringRecord implements SerializableRecord {

    public long timestamp = Clock.now();
    public boolean flag1;
    public boolean flag2 = false;
    public String text;


    @Override
    public byte[] encode() {
        byte[] flagData = new byte[] {
                (byte) (flag1 ? 1 : 0), (byte) (flag2 ? 1 : 0)
        };

        // length-prefixed text, or a zero length when there is none
        byte[] textData;
        if (text == null || text.length() == 0) {
            textData = ByteUtil.intToBytes(0);
        } else {
            // getBytes uses the platform default charset and the prefix counts those bytes, not
            // chars; flag1 true, flag2 false and text "ab" encode as 1, 0, intToBytes(2), then the
            // two bytes.
            byte[] txtData = text.getBytes();
            textData = ByteUtil.concat(ByteUtil.intToBytes(txtData.length), txtData);
        }

        return ByteUtil.concat(flagData, textData);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public short getType() {
        return 1;
    }
}
