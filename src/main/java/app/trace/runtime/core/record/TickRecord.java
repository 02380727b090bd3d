/*
 * Type 7 record with no payload, storing only the timestamp Clock.now() returns at creation.
 */
package app.trace.runtime.core.record;

import app.trace.runtime.core.BaseRecord;
import app.trace.runtime.core.Clock;

public class TickRecord implements BaseRecord {

    public long timestamp = Clock.now();

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public short getType() {
        return 7;
    }
}
