/*
 * Tests that each FtLogger level logs under the tag FTLogger at the matching Android priority,
 * with the arguments joined after the message.
 */
package app.trace;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.trace.log.FtLogger;

@RunWith(RobolectricTestRunner.class)
public class FtLoggerTest {
    @Test
    public void eachLevelUnderItsTagWithJoinedArguments() {
        FtLogger.info("m", "a", null, 3);
        FtLogger.debug("m");
        FtLogger.warn("m", 1);
        FtLogger.error("m", 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FTLogger");
        // null arguments are left out and each remaining one follows "->"; the message keeps its
        // ":" suffix even with no arguments.
        assertEquals("m:->a->3", logs.get(0).msg);
        assertEquals("m:", logs.get(1).msg);
        for (int i = 0; i < 4; i++) {
            assertEquals(new int[]{4, 3, 5, 6}[i], logs.get(i).type); // INFO, DEBUG, WARN, ERROR
        }
    }
}
