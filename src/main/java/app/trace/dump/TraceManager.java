/*
 * Prunes old trace dumps under root. process lists the dump directories, orders them, and empties
 * each one past the first keep. The timestamp helpers read times out of directory and file names.
 */
package app.trace.dump;

import java.io.File;
import java.util.Arrays;

/**
 * Dumps live in root, one directory per dump named by its start time in milliseconds, holding
 * trace files named by their time and ".trace".
 */
public class TraceManager {
    public final File root;

    // how many finished dumps process keeps besides the one in progress
    public final int keep;

    public TraceManager(File root, int keep) {
        this.root = root;
        this.keep = keep;
    }

    /**
     * Deletes the trace files of every finished dump past the keep newest, then its directory if
     * that left it empty. The dump in progress (DumpManager.c) is never listed.
     */
    public static void process(TraceManager manager) {
        File[] dumps = manager.root.listFiles(new DumpDirectoryFilter(manager));
        // listFiles gives null when root is not a readable directory, so nothing is pruned.
        if (dumps == null) {
            return;
        }
        Arrays.sort(dumps, new DirectoryNameComparator(manager));
        // With keep 2 and five dumps, the dumps at positions 2, 3 and 4 are pruned.
        for (int i = manager.keep; i < dumps.length; i++) {
            for (File trace : dumps[i].listFiles(new TraceFileFilter(manager))) {
                trace.delete();
            }
            // File.delete refuses a directory that still holds entries, such as files the trace
            // filter skipped.
            dumps[i].delete();
        }
    }

    // the time a directory name stands for, -1 when it is not a number
    public long nameTimestamp(String name) {
        try {
            return Long.parseLong(name);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // the time in a file name made of a number and suffix, -1 for any other name
    public long fileTimestamp(File file, String suffix) {
        String name = file.getName();
        if (!name.endsWith(suffix)) {
            return -1;
        }
        // With suffix ".trace", "12345.trace" gives 12345, while "x.trace" and "12345.log" give
        // -1.
        return nameTimestamp(name.substring(0, name.length() - suffix.length()));
    }
}
