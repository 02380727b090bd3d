/*
 * Robolectric uses this for ActivityManager.getProcessMemoryInfo in tests listing it in @Config;
 * whatever pids are asked for, one identical MemoryInfo comes back.
 */
package app.perf;

import android.app.ActivityManager;
import android.os.Debug;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivityManager;

// Robolectric's ActivityManager reports no process memory: this one reports 20 MB dalvik, 10 MB
// native and 5 MB other PSS.
@Implements(ActivityManager.class)
public class ProcessPssShadow extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        // Debug.MemoryInfo PSS fields are in KB: 20 << 10 = 20480 KB = 20 MB.
        info.dalvikPss = 20 << 10;
        info.nativePss = 10 << 10;
        info.otherPss = 5 << 10;
        return new Debug.MemoryInfo[]{info};
    }
}
