/*
 * Encodes and timestamps exactly like FloatTimeRecord, differing only in reporting type 35.
 */
package app.trace.runtime.core.record;

public class SubFloatRecord extends FloatTimeRecord {

    @Override
    public short getType() {
        return 35;
    }
}
