package app.trace;

import static org.junit.Assert.*;

import android.util.Log;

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
        assertEquals("m:->a->3", logs.get(0).msg);
        assertEquals("m:", logs.get(1).msg);
        int[] types = {Log.INFO, Log.DEBUG, Log.WARN, Log.ERROR};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], logs.get(i).type);
        }
    }
}
