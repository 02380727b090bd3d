/*
 * Orders files by the timestamp the manager reads from each name, with the larger timestamp first.
 */
package app.trace.dump;

import java.io.File;
import java.util.Comparator;

public class DirectoryNameComparator implements Comparator<File> {
    public final TraceManager manager;

    public DirectoryNameComparator(TraceManager manager) {
        this.manager = manager;
    }

    // newest directory first
    @Override
    public int compare(File file1, File file2) {
        long time1 = this.manager.nameTimestamp(file1.getName());
        long time2 = this.manager.nameTimestamp(file2.getName());
        long diff = time2 - time1;
        // For times 100 and 200, diff is 100 and the result is 1, so 200 sorts ahead.
        return diff == 0L ? 0 : (diff > 0L ? 1 : -1);
    }
}
