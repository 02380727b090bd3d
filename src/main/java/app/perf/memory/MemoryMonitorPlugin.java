/*
 * Samples this process's memory on a self-reposting handler task and turns each reading into a
 * MemoryRecord in megabytes. Each record is published through MemoryRecordHolder.latest and sent
 * as a MemoryRecordPacket through the plugin context. start must run first, because it stores the
 * application and context that the task reads and then posts the first sample. The task reposts
 * itself every intervalMs until stopped is set, skipping the measurement while paused, and onEvent
 * removes or restarts that chain when a mode event arrives.
 */
package app.perf.memory;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Debug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import app.thread.MainHandler;
import common.os.VersionUtil;
import core.event.Event;
import core.event.ModeEvent;
import core.plugin.Plugin;
import core.plugin.PluginContext;
import app.trace.log.FtLogger;

public class MemoryMonitorPlugin extends Plugin {
    public Application application;
    /**
     * Delay between samples in milliseconds. start replaces it with the config's pick_interval,
     * which still gives 3000 when that key is absent.
     */
    public int intervalMs = 3_000;

    public MemoryMonitorPlugin() {
        // the list is created but not kept
        Collections.synchronizedList(new ArrayList<MemoryRecord>());
    }

    public boolean stopped = false;
    public PluginContext pluginContext;

    @Override
    public void start(Application application, PluginContext context, JSONObject config) {
        this.application = application;
        this.pluginContext = context;

        if (config != null){
            intervalMs = config.optInt("pick_interval", 3_000);
            int reportIntervalMs = config.optInt("report_interval", 55_000);
        }
        pluginContext.addListener(1, eventListener);
        pluginContext.addListener(2, eventListener);
        // Posting rather than calling run means the first sample is taken on the handler's thread
        // after start returns.
        MainHandler.handler.post(sampleTask);
    }

    public boolean paused = false;


    @Override
    public void onEvent(int id, Event event) {
        if (stopped) {
            return;
        }

        switch (id) {
            // run mode update: 1 stops sampling, 2 resumes it
            case 2: {
                ModeEvent modeEvent = (ModeEvent) event;
                if (modeEvent.mode == 1) {
                    MainHandler.handler.removeCallbacks(sampleTask);
                } else if (modeEvent.mode == 2){
                    // Removing first keeps a single chain; resuming while the task is still queued
                    // would otherwise leave two self-reposting copies and double the sampling
                    // rate.
                    MainHandler.handler.removeCallbacks(sampleTask);
                    MainHandler.handler.post(sampleTask);
                }
                break;
            }
        }
    }

    public Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            // Returning here, before the repost at the end, is the only way the chain ends; a
            // paused run still reschedules itself.
            if (stopped) {
                return;
            }

            if (!stopped && !paused) {
                ActivityManager activityManager = (ActivityManager) application.
                        getSystemService(Application.ACTIVITY_SERVICE);
                Debug.MemoryInfo memInfo = null;
                if (activityManager != null) {
                    // Before API 23 the reading comes from Debug.getMemoryInfo, read again if
                    // total private dirty is 0. From 23 on it comes from getProcessMemoryInfo for
                    // this pid, and an exception or empty result leaves memInfo null.
                    if (VersionUtil.instance.getSdkInt() < 23) {
                        memInfo = new Debug.MemoryInfo();
                        Debug.getMemoryInfo(memInfo);
                        if (memInfo.getTotalPrivateDirty() == 0) {
                            Debug.getMemoryInfo(memInfo);
                        }
                    } else {
                        try {
                            Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                            if (memInfos != null && memInfos.length > 0) {
                                memInfo = memInfos[0];
                            }
                        } catch (Exception e) {
                            memInfo = null;
                        }
                    }
                }

                MemoryRecord memoryRecord = null;
                if (memInfo != null) {
                    memoryRecord = new MemoryRecord();
                    memoryRecord.time = System.currentTimeMillis();
                    // Debug.MemoryInfo reports kB, so integer division gives whole MB; for
                    // example, 153600 kB becomes 150.
                    memoryRecord.totalPssMb = memInfo.getTotalPss() / 1024;

                    int dalvikPss = memInfo.dalvikPss / 1024;
                    // A dalvik PSS under 1024 kB truncates to 0 (900 / 1024 = 0), so it falls back
                    // to the runtime's total heap in MB. Native PSS below does the same with the
                    // native heap size.
                    if (dalvikPss == 0) {
                        dalvikPss = (int) Runtime.getRuntime().totalMemory() / 1024 / 1024;
                    }
                    memoryRecord.dalvikPssMb = dalvikPss;

                    int nativePss = memInfo.nativePss / 1024;
                    if (nativePss == 0) {
                        nativePss = (int) Debug.getNativeHeapSize() / 1024 / 1024;
                    }
                    memoryRecord.nativePssMb = nativePss;

                    FtLogger.debug("memory", new Serializable[]{"memoryRecord.dalvikPss:", memoryRecord.dalvikPssMb,
                            "memoryRecord.nativePss:", memoryRecord.nativePssMb,
                            "memoryRecord.totalPss:", memoryRecord.totalPssMb});
                    MemoryRecordHolder.latest = memoryRecord;
                } else {
                    // A failed read clears the shared value, so readers such as StartupPacket get
                    // null instead of an old sample.
                    MemoryRecordHolder.latest = null;
                }


                if (memoryRecord != null) {
                    MemoryRecordPacket memoryRecordPacket = new MemoryRecordPacket(System.currentTimeMillis(), memoryRecord);
                    pluginContext.getSender().send(memoryRecordPacket);
                }
            }
            MainHandler.handler.postDelayed(sampleTask, intervalMs);
        }
    };
}
