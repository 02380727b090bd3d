/*
 * Accepts regular files for which the manager's fileTimestamp, given the ".trace" suffix, is
 * positive; directories and zero or negative results are rejected.
 */
package app.trace.dump;

import java.io.File;
import java.io.FileFilter;

public class TraceFileFilter implements FileFilter {
    public final TraceManager manager;

    public TraceFileFilter(TraceManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && this.manager.fileTimestamp(file, ".trace") > 0L;
    }
}
