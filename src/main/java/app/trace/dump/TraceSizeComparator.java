/*
 * Orders files by the manager's fileTimestamp with the ".trace" suffix, smaller value first; file
 * length plays no part.
 */
package app.trace.dump;

import java.io.File;
import java.util.Comparator;

public class TraceSizeComparator implements Comparator<File> {

    public final TraceManager manager;

    public TraceSizeComparator(TraceManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(File file1, File file2) {
        long diff = this.manager.fileTimestamp(file1, ".trace") - this.manager.fileTimestamp(file2, ".trace");
        // Values 50 and 80 give diff -30 and result -1, so the file with 50 comes first.
        return diff == 0L ? 0 : (diff > 0L ? 1 : -1);
    }
}
