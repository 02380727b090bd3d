/*
 * One memory sample: capture time in milliseconds and PSS values in whole megabytes.
 */
package app.perf.memory;

public class MemoryRecord {
    public long time;
    public int totalPssMb;
    public int dalvikPssMb;
    public int nativePssMb;
}
