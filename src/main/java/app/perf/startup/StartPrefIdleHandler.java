package app.perf.startup;

import android.os.MessageQueue;

import app.trace.log.FtLogger;

public class StartPrefIdleHandler implements MessageQueue.IdleHandler {

    // once the queue is idle the launch no longer counts as a full cold start
    @Override
    public boolean queueIdle() {
        StartPrefPlugin.coldStart = false;
        FtLogger.info("StartPrefPlugin", new String[]{"非完全冷启动！"});
        // Returning false removes this handler, so it runs only on the first idle.
        return false;
    }
}
