/*
 * Latest memory sample or null; volatile so other threads see each new record.
 */
package app.perf.memory;

public class MemoryRecordHolder {
    public static volatile MemoryRecord latest;
}
