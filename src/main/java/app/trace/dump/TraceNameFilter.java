/*
 * Accepts any entry, file or directory, whose name ends with ".trace"; the manager argument is not
 * kept.
 */
package app.trace.dump;

import java.io.File;
import java.io.FileFilter;

public class TraceNameFilter implements FileFilter {
    public TraceNameFilter(TraceManager manager) {
    }

    @Override
    public boolean accept(File file) {
        return file.getName().endsWith(".trace");
    }
}
