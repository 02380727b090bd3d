/*
 * Collects memory, CPU and display readings for the current process and turns each into small
 * integer levels with getLevel, where 0 means the first and highest threshold was reached and
 * larger numbers mean weaker results. init must run first: until it stores a context, every getter
 * returns a fresh object holding defaults. getMemoryInfo re-reads its figures on each call.
 * getCpuInfo computes core and frequency data once and copies load and usage from the
 * SystemMonitor on each call, while getDeviceInfo computes once. getScore combines these cached
 * results into a ScoreInfo held on the shared singleton.
 */
package app.perf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.perf.lifecycle.ActivityLifecycleTracker;
import app.perf.memory.ProcessMemoryReader;
import app.perf.monitor.SystemMonitor;
import app.perf.screen.ScreenInfo;

public class PerformanceMonitor {

    /**
     * Values here derive from getLevel indices, so lower means better; -1 is the default left when
     * nothing was computed, as in the object returned before init.
     */
    public class ScoreInfo{

        public int performanceLevel = -1;

        public int cpuScore;

        public int memoryScore;

        public int overallScore = -1;

    }

    public class MemoryInfo{

        public long totalRam;

        public long availableRam;

        /**
         * Java and native heap figures are kilobytes: byte counts shifted right by 10.
         */
        public long javaMaxHeap;

        public long javaHeapUsed;

        public long nativeHeapTotal;

        public long nativeHeapUsed;

        /**
         * The three PSS values come from readProcessMemory for this process, taken from its array
         * in the order total, Dalvik, native.
         */
        public long totalPss;

        public long dalvikPss;

        public long nativePss;

        public int javaHeapScore = -1;

        public int memoryScore = -1;
    }

    public class CpuInfo{

        public int coreCount;

        /**
         * Receives the average of the per-core maximum frequencies in GHz, rounded to two
         * decimals, or Float.MAX_VALUE when reading failed or no cores were reported.
         */
        public float minFrequency;

        /**
         * Receives SystemMonitor.usage, refreshed on every getCpuInfo call; score is derived from
         * it.
         */
        public float maxFrequency = -1;

        /**
         * Receives SystemMonitor.load unchanged on every getCpuInfo call.
         */
        public float loadScore;

        /**
         * Blend of core-count and frequency steps, 0 to 10, fixed after the first computation.
         */
        public int cpuLevel;

        public int frequencyScore = -1;

        public int score = -1;

    }

    public class DeviceInfo{

        public float density;

        public int height, width;

        public String glVersion;

        public int glLevel = -1;
    }

    /**
     * Created once, by init or by getCpuInfo; getCpuInfo reads its load and usage under the
     * monitor's read locks.
     */
    public volatile SystemMonitor systemMonitor;

    /**
     * Cached results; volatile makes a newly assigned reference visible across threads, while the
     * objects' fields are updated in place.
     */
    public volatile MemoryInfo memoryInfo;

    public volatile ProcessMemoryReader processMemoryReader;

    public volatile CpuInfo cpuInfo;

    public volatile ScoreInfo scoreInfo;

    public volatile DeviceInfo deviceInfo;

    /**
     * Set only by init; every getter treats null here as not initialised and returns defaults.
     */
    public Context context;

    public Handler handler;

    public ActivityLifecycleTracker lifecycleTracker;

    /**
     * Holder class: the singleton is built when InstanceHolder is first touched, and the private
     * constructor leaves this as the only instance.
     */
    public static class InstanceHolder{
        public static PerformanceMonitor instance = new PerformanceMonitor();
    }

    private PerformanceMonitor(){

    }

    /**
     * May be called again: the monitor from the first call is kept, while the lifecycle tracker is
     * unregistered and replaced so only one stays registered.
     */
    public void init(Application application, Handler handler){

        this.context = application;
        this.handler = handler;

        if (this.systemMonitor == null) {
            this.systemMonitor = new SystemMonitor(Process.myPid(), this.handler);
        }

        if (lifecycleTracker != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleTracker);
        }

        lifecycleTracker = new ActivityLifecycleTracker();

        application.registerActivityLifecycleCallbacks(lifecycleTracker);
    }

    /**
     * The first call with a context fills scoreInfo. Later calls keep cpuScore and recompute only
     * overallScore, with a different weighting, from whatever memoryInfo and cpuInfo currently
     * hold, without fetching new readings.
     */
    public ScoreInfo getScore(){

        if(context == null){
            return  new ScoreInfo();
        }

        if(scoreInfo == null){
            scoreInfo = new ScoreInfo();

            if(memoryInfo == null){
                memoryInfo = getMemoryInfo();
            }

            if(cpuInfo == null){
                cpuInfo = getCpuInfo();
            }

            if(deviceInfo == null){
                deviceInfo = getDeviceInfo();
            }

            float weightedHeap,weightedGl;

            float weightedFrequency;

            weightedHeap = 0.9f * memoryInfo.javaHeapScore;

            weightedFrequency = 1.5f * cpuInfo.frequencyScore;

            weightedGl = 0.6f * deviceInfo.glLevel;

            // Example: javaHeapScore 0, frequencyScore 0 and glLevel 1 give (0 + 0 + 0.6) / 3 =
            // 0.2, rounded to 0.
            scoreInfo.cpuScore = Math.round((weightedGl+(weightedFrequency+weightedHeap))/3.0f);

            // Unweighted mean of the two levels, e.g. memoryScore 2 and score 1 give round(1.5) =
            // 2.
            scoreInfo.overallScore = Math.round((memoryInfo.memoryScore + cpuInfo.score)/2.0f);

        }else{

            if(memoryInfo == null){
                memoryInfo = getMemoryInfo();
            }

            if(cpuInfo == null){
                cpuInfo = getCpuInfo();
            }

            if(deviceInfo == null){
                deviceInfo = getDeviceInfo();
            }

            float weightedMemory,weightedCpu;

            weightedMemory = 0.8f * memoryInfo.memoryScore;

            weightedCpu = 1.2f * cpuInfo.score;

            // With the same levels 2 and 1: (1.6 + 1.2) / 2 = 1.4, rounded to 1.
            scoreInfo.overallScore = Math.round((weightedMemory+weightedCpu)/2.0f);
        }

        return scoreInfo;
    }

    /**
     * Reuses one MemoryInfo and re-reads every figure on each call; any exception stops filling
     * midway, leaving later fields with their previous or default values.
     */
    public MemoryInfo getMemoryInfo(){

        if(this.context == null){
            return new MemoryInfo();
        }

        if(this.memoryInfo == null){

            this.memoryInfo = new MemoryInfo();

            // The reader is created together with the first MemoryInfo, so it exists whenever
            // memoryInfo was built here.
            this.processMemoryReader = new ProcessMemoryReader();
        }

        long[] systemMemoryDetails = null;

        try {
            systemMemoryDetails = this.processMemoryReader.readSystemMemory();

            this.memoryInfo.totalRam = systemMemoryDetails[0];

            this.memoryInfo.availableRam = systemMemoryDetails[1];

            systemMemoryDetails = new long[]{Runtime.getRuntime().maxMemory() >> 10, (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) >> 10};

            this.memoryInfo.javaMaxHeap = systemMemoryDetails[0];

            this.memoryInfo.javaHeapUsed = systemMemoryDetails[1];

            int javaUsage = -1;

            // A zero maximum keeps usage at -1, so 100 - usage below becomes 101 and reaches the
            // first threshold.
            if (systemMemoryDetails[0] != 0) {
                // Percentage truncated toward zero: 25600 KB used of 51200 KB gives 50.
                javaUsage = (int) (systemMemoryDetails[1] * 100.0 / systemMemoryDetails[0]);
            }

            systemMemoryDetails = new long[]{Debug.getNativeHeapSize() >> 10, (Debug.getNativeHeapSize() - Debug.getNativeHeapFreeSize()) >> 10};

            this.memoryInfo.nativeHeapTotal = systemMemoryDetails[0];

            this.memoryInfo.nativeHeapUsed = systemMemoryDetails[1];

            int nativeUsage = -1;

            if (systemMemoryDetails[0] != 0) {
                nativeUsage = (int) (systemMemoryDetails[1] * 100.0 / systemMemoryDetails[0]);
            }

            systemMemoryDetails = this.processMemoryReader.readProcessMemory(this.context, Process.myPid());

            this.memoryInfo.totalPss = systemMemoryDetails[0];

            this.memoryInfo.dalvikPss = systemMemoryDetails[1];

            this.memoryInfo.nativePss = systemMemoryDetails[2];

            // Level from total RAM alone: at least 5 × 1024 × 1024 gives 0, at least half of that
            // gives 1, anything lower gives 2.
            this.memoryInfo.javaHeapScore = getLevel((int) this.memoryInfo.totalRam, 5 * 1024 * 1024, 5 * 1024 * 1024 / 2);

            // Levels of the free share: 50 % Java usage leaves 50, which is level 1 of (70, 50,
            // 30); 70 % native usage leaves 30, which is level 2 of (60, 40, 20).
            int javaLevel = getLevel(100 - javaUsage, 70, 50, 30);

            int nativeLevel = getLevel(100 - nativeUsage, 60, 40, 20);

            // Those two levels average to round(1.5) = 2.
            this.memoryInfo.memoryScore = Math.round((javaLevel + nativeLevel)/2.0f);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return this.memoryInfo;
    }

    /**
     * Core count and frequency levels are computed only while cpuInfo is null; load and usage are
     * copied from the SystemMonitor on every call.
     */
    public CpuInfo getCpuInfo(){

        if(this.context == null){
            return new CpuInfo();
        }

        if(this.cpuInfo == null){

            float averageFrequency = Float.MAX_VALUE;

            float lowest = 0;

            float highest = 0;

            final float[] NON_LOW_CORE_COUNT_SCORE_ARRAY = new float[]{
                    1.9f, 1.8f, 1.7f, 1.5f, 1.4f, 1.2f, 1.0f, 0.9f, 0.8f
            };

            final float[] LOW_CORE_COUNT_SCORE_ARRAY = new float[]{
                    2.4f, 2.2f, 2.0f, 1.8f, 1.5f, 1.3f, 1.2f, 1.0f, 0.9f
            };

            int coreCount = Runtime.getRuntime().availableProcessors();

            if (coreCount > 0) {

                float[] coreFrequencyList = new float[coreCount];

                float sum = 0;

                FileReader fr = null;
                BufferedReader bfr = null;

                try {

                    for (int i = 0; i < coreCount; i++) {

                        // Each core's cpufreq maximum. A missing file skips the core, leaving 0 in
                        // its slot and adding nothing to the sum, while the divisor stays
                        // coreCount.
                        File maxFreqFilePath = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");

                        if (!maxFreqFilePath.exists()) {
                            continue;
                        }

                        fr = new FileReader(maxFreqFilePath);

                        bfr = new BufferedReader(fr);

                        String line = bfr.readLine();

                        if (null != line) {

                            // The file holds kHz, so 2400000 becomes 2.4 (GHz).
                            float freq = Long.parseLong(line) / (1000 * 1000f);

                            coreFrequencyList[i] = freq;

                            if (lowest > freq) {
                                lowest = freq;
                            }

                            if (highest < freq) {
                                highest = freq;
                            }

                            sum += freq;
                        }

                        try {
                            fr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Rounds the mean to two decimals: cores of 2.4 and 1.8 sum to 4.2, times 100
                    // is 420, divided by 2 and rounded is 210, and divided by 100 is 2.1.
                    sum = sum * 100;

                    sum = Math.round(sum / coreCount);

                    sum = sum / 100;

                    averageFrequency = sum;

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {

                    if (null != bfr) {
                        try {
                            bfr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (null != fr) {
                        try {
                            fr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            float[] coreCountLevel;

            // index of the first frequency step reached, 9 when none is
            int weightFrequencyScoreLevel = 9;

            // Devices under 8 cores are measured against the higher LOW_CORE_COUNT_SCORE_ARRAY
            // steps, so the same top frequency earns a lower frequency score there.
            if (coreCount < 8) {
                coreCountLevel = LOW_CORE_COUNT_SCORE_ARRAY;
            } else {
                coreCountLevel = NON_LOW_CORE_COUNT_SCORE_ARRAY;
            }

            // Steps run from fastest to slowest; highest is the largest per-core maximum in GHz.
            for (int i=0; i<coreCountLevel.length; i++){

                if (highest >= coreCountLevel[i]) {

                    weightFrequencyScoreLevel = i;

                    break;
                }
            }

            // Step index 0 gives 10, and reaching no step gives 1.
            int weightFrequencyScore = 10 - weightFrequencyScoreLevel;

            int coreCountScore;

            if(coreCount >= 16){
                coreCountScore = 10;
            }else if(coreCount >= 8){
                coreCountScore = 9;
            }else if(coreCount >= 6){
                coreCountScore = 8;
            }else if(coreCount >= 4){
                coreCountScore = 6;
            }else if(coreCount >= 2){
                coreCountScore = 4;
            }else{
                coreCountScore = 0;
            }

            // Truncated blend: 8 cores at 2.0 GHz reach step 0 (score 10) with core score 9, so
            // 3.6 + 6.0 = 9.6 becomes 9.
            int cpuScore = (int) (0.4f * coreCountScore + 0.6f * weightFrequencyScore);

            if(this.systemMonitor == null){
                this.systemMonitor = new SystemMonitor(Process.myPid(), this.handler);
            }

            cpuInfo = new CpuInfo();

            cpuInfo.coreCount = coreCount;

            cpuInfo.minFrequency = averageFrequency;

            cpuInfo.cpuLevel = cpuScore;

            // That 9 is at least 8, so frequencyScore is level 0; a cpuLevel of 5 to 7 gives 1,
            // and lower gives 2.
            cpuInfo.frequencyScore = getLevel(cpuInfo.cpuLevel, 8, 5);
        }

        SystemMonitor monitor = this.systemMonitor;

        // load and usage are guarded by separate locks, so the two values may come from different
        // update rounds.
        monitor.loadLock.readLock().lock();
        float load = monitor.load;
        monitor.loadLock.readLock().unlock();

        cpuInfo.loadScore = load;

        monitor.usageLock.readLock().lock();
        float usage = monitor.usage;
        monitor.usageLock.readLock().unlock();

        cpuInfo.maxFrequency = usage;

        // Levels the idle share: usage 30 leaves 70, which is level 1 of (90, 60, 20).
        cpuInfo.score = getLevel((int) (100 - cpuInfo.maxFrequency), 90, 60, 20);

        return this.cpuInfo;
    }

    /**
     * Computed once; screen metrics come from the shared ScreenInfo.instance, which this method
     * fills from DisplayMetrics when it is still empty.
     */
    public DeviceInfo getDeviceInfo() {

        if(this.context == null){
            return new DeviceInfo();
        }

        if (this.deviceInfo == null) {

            ScreenInfo screen = ScreenInfo.instance;

            if (screen == null) {
                DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
                screen = new ScreenInfo();
                ScreenInfo.instance = screen;
                screen.density = displayMetrics.density;
                screen.height = displayMetrics.heightPixels;
                screen.width = displayMetrics.widthPixels;
            }

            deviceInfo = new DeviceInfo();

            this.deviceInfo.density = screen.density;
            this.deviceInfo.height = screen.height;
            this.deviceInfo.width = screen.width;

            float glVersion;

            // A null version string or any failure falls back to 2.0.
            try {
                String glEsVersion = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE))
                        .getDeviceConfigurationInfo().getGlEsVersion();
                if (glEsVersion != null) {
                    glVersion = Float.parseFloat(glEsVersion);
                } else {
                    glVersion = 2.0f;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                glVersion = 2.0f;
            }

            int glScore;

            // Versions above 4.0 score 10 and exactly 4.0 scores 9. For example, 3.1 scores 7,
            // which getLevel with (8, 6) turns into level 1, while 2.0 scores 3 and ends at level
            // 2.
            if(glVersion > 4.0f){
                glScore = 10;
            }else if(glVersion >= 4.0f){
                glScore = 9;
            }else if(glVersion >= 3.2f){
                glScore = 8;
            }else if(glVersion >= 3.1f){
                glScore = 7;
            }else if(glVersion >= 3.0f){
                glScore = 6;
            }else if(glVersion >= 2.0f){
                glScore = 3;
            }else{
                glScore = 0;
            }

            deviceInfo.glVersion = String.valueOf(glVersion);

            deviceInfo.glLevel = getLevel(glScore, 8, 6);
        }

        return deviceInfo;
    }


    // Index of the first threshold the score reaches, the threshold count if none is reached
    public final int getLevel(int score, int... thresholds){

         // Any negative score returns -1: -1 returns here, and other negatives return -1 because
         // they reach no threshold and the fallback below needs a score of at least 0. Callers
         // pass thresholds in descending order, e.g. getLevel(55, 70, 50, 30) is 1 and
         // getLevel(10, 70, 50, 30) is 3.
         if(-1 == score){
             return -1;
         }

         int level = -1;

         for (int i = 0; i < thresholds.length; i++) {

             if(score >= thresholds[i]){
                 level = i;
                 break;
             }
         }

         if (level == -1 && score >= 0) {
             level = thresholds.length;
         }

         return level;
     }
}
