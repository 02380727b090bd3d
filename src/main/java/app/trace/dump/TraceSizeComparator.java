package app.trace.dump;

import java.io.File;
import java.util.Comparator;

public class TraceSizeComparator implements Comparator {

    public final TraceManager manager;

    public TraceSizeComparator(TraceManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object first, Object second) {
        File file1 = (File) first;
        File file2 = (File) second;
        // Sorts ascending by fileTimestamp. Reducing the long difference to -1, 0 or 1 avoids
        // truncating it to int.
        long sum = this.manager.fileTimestamp(file1, ".trace") - this.manager.fileTimestamp(file2, ".trace");
        return sum == 0L ? 0 : (sum > 0L ? 1 : -1);
    }
}
