/*
 * A process sample: timestamp plus PSS and heap size, both held as 16-bit shorts.
 */
package app.perf.packet;

public class ProcessInfo {
    public long time;
    public short pss;
    public short heapSize;
}
