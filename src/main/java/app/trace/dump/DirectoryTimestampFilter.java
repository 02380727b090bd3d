/*
 * Accepts only directories whose name the manager turns into a positive timestamp; plain files and
 * names giving zero or less are rejected.
 */
package app.trace.dump;

import java.io.File;
import java.io.FileFilter;

public class DirectoryTimestampFilter implements FileFilter {
    public final TraceManager manager;

    public DirectoryTimestampFilter(TraceManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && this.manager.nameTimestamp(file.getName()) > 0L;
    }
}
