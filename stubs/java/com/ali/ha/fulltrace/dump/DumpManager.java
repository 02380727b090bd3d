// Stand-in for the full-trace SDK's DumpManager, which no registry serves: only the static c
// that app.trace.dump.DumpDirectoryFilter reads.
package com.ali.ha.fulltrace.dump;

public class DumpManager {
    /**
     * Start time of the dump in progress, which is also its directory's name; 0 when none runs.
     */
    public static long c;
}
