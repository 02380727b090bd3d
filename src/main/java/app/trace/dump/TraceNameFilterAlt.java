/*
 * Applies the same test as TraceNameFilter: a name ending in ".trace" passes whether the entry is
 * a file or a directory.
 */
package app.trace.dump;

import java.io.File;
import java.io.FileFilter;

public class TraceNameFilterAlt implements FileFilter {
    public TraceNameFilterAlt(TraceManager manager) {
    }

    @Override
    public boolean accept(File file) {
        return file.getName().endsWith(".trace");
    }
}
