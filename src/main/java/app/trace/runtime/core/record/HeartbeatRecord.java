/*
 * Type 6 record holding nothing but a timestamp, set from Clock.now() as the object is built.
 */
package app.trace.runtime.core.record;

import app.trace.runtime.core.Clock;
import app.trace.runtime.core.BaseRecord;

public class HeartbeatRecord implements BaseRecord {

    public long timestamp = Clock.now();

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public short getType() {
        return 6;
    }
}
