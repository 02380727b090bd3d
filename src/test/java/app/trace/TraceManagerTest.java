/*
 * Builds four numbered folders and one named notes, each holding one .trace file, then runs
 * CleanupTask over a TraceManager rooted there. It checks which folders survive and how folder
 * names and file names are turned into timestamps.
 */
package app.trace;

import static org.junit.Assert.*;

import com.ali.ha.fulltrace.dump.DumpManager;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import app.trace.dump.*;

public class TraceManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cleanupKeepsNewestAndCurrentDump() throws Exception {
        File root = folder.getRoot();
        for (String name : new String[]{"100", "200", "300", "400", "notes"}) {
            new File(root, name).mkdir();
            new File(root, name + "/" + name + "1.trace").createNewFile();
        }
        DumpManager.c = 100;
        TraceManager manager = new TraceManager(root, 1);
        new CleanupTask(manager).run();
        // Of the numbered folders only 100 and the largest, 400, remain, so 200 and 300 are
        // deleted, while notes is left alone because its name yields no positive timestamp.
        assertEquals(new HashSet<>(Arrays.asList("100", "400", "notes")), new HashSet<>(Arrays.asList(root.list())));
        assertTrue(manager.nameTimestamp("notes") <= 0);
        // The number in front of the suffix becomes the timestamp, as in 5.trace giving 5, and a
        // file without the given suffix gives a value of zero or less.
        assertEquals(5, manager.fileTimestamp(new File("5.trace"), ".trace"));
        assertTrue(manager.fileTimestamp(new File("5.log"), ".trace") <= 0);
    }
}
