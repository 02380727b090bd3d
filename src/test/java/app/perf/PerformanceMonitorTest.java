/*
 * Tests three things: the singleton monitor reports -1 in every score before init and real values
 * after it; native heap figures are taken from Debug and given in KB; getLevel maps a value
 * against two thresholds.
 */
package app.perf;

import static org.junit.Assert.*;

import android.os.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDebug;

@RunWith(RobolectricTestRunner.class)
public class PerformanceMonitorTest {
    PerformanceMonitor monitor = PerformanceMonitor.InstanceHolder.instance;

    @Test
    public void blankBeforeInitThenMeasured() {
        assertEquals(-1, monitor.getScore().overallScore);
        assertEquals(-1, monitor.getMemoryInfo().memoryScore);
        assertEquals(-1, monitor.getCpuInfo().score);
        assertEquals(-1, monitor.getDeviceInfo().glLevel);
        monitor.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.getScore().overallScore >= 0);
        assertTrue(monitor.getMemoryInfo().availableRam > 0);
        assertTrue(monitor.memoryInfo.totalRam >= monitor.memoryInfo.availableRam);
        assertEquals(Runtime.getRuntime().availableProcessors(), monitor.getCpuInfo().coreCount);
        assertTrue(monitor.cpuInfo.maxFrequency > 0);
        // The width the default Robolectric display reports.
        assertEquals(320, monitor.getDeviceInfo().width);
    }

    // a native heap of 100 MB with 40 MB free
    @Implements(Debug.class)
    public static class NativeHeapShadow extends ShadowDebug {
        /**
         * 100 << 20 is 100 MB in bytes; the monitor is expected to report 100 << 10, the same size
         * in KB.
         */
        @Implementation protected static long getNativeHeapSize() { return 100 << 20; }
        @Implementation protected static long getNativeHeapAllocatedSize() { return 60 << 20; }
        @Implementation protected static long getNativeHeapFreeSize() { return 40 << 20; }
    }

    @Test
    @Config(shadows = NativeHeapShadow.class)
    public void nativeHeapUsedIsTotalLessFree() {
        monitor.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        assertEquals(100 << 10, monitor.getMemoryInfo().nativeHeapTotal);
        // Used is expected to be 60 MB, the 100 MB total less the 40 MB free.
        assertEquals(60 << 10, monitor.memoryInfo.nativeHeapUsed);
    }

    @Test
    public void levelBands() {
        // With thresholds 8 and 5, a value at the first threshold gives 0, 7 gives 1, 0 gives 2
        // and negatives give -1.
        assertEquals(0, monitor.getLevel(8, 8, 5));
        assertEquals(1, monitor.getLevel(7, 8, 5));
        assertEquals(2, monitor.getLevel(0, 8, 5));
        assertEquals(-1, monitor.getLevel(-1, 8, 5));
        assertEquals(-1, monitor.getLevel(-3, 8, 5));
    }
}
