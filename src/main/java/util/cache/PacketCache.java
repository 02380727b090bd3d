/*
 * Static holder of the latest ProcessInfo; volatile lets other threads see each new sample.
 */
package util.cache;

import app.perf.packet.ProcessInfo;

public class PacketCache {
    /**
     * The last process sample; null until one is stored.
     */
    public static volatile ProcessInfo processInfo;

    public static ProcessInfo getProcessInfo() {
        return processInfo;
    }
}
