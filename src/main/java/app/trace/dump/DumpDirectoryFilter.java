/*
 * Accepts directories with a positive name timestamp, like DirectoryTimestampFilter, but also
 * rejects any directory named String.valueOf(DumpManager.c).
 */
package app.trace.dump;

import com.ali.ha.fulltrace.dump.DumpManager;

import java.io.File;
import java.io.FileFilter;

public class DumpDirectoryFilter implements FileFilter {
    public final TraceManager manager;

    public DumpDirectoryFilter(TraceManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory()
            && this.manager.nameTimestamp(file.getName()) > 0L
            && !file.getName().equals(String.valueOf(DumpManager.c));
    }
}
