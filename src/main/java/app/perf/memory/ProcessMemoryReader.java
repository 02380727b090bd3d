/*
 * Reads memory figures on demand: system-wide from the kernel's meminfo file, and per process from
 * ActivityManager. Each call returns a new array.
 */
package app.perf.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * All values are in KB.
 */
public class ProcessMemoryReader {

    /**
     * [0] total RAM, [1] available RAM, from /proc/meminfo.
     */
    public long[] readSystemMemory() throws IOException {
        // A key missing from the file leaves its slot at 0.
        long[] memory = new long[2];
        BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines look like "MemTotal:        7873432 kB".
                String[] parts = line.split("\\s+");
                // Splitting on whitespace runs puts the name in parts[0] and the number in
                // parts[1], however wide the padding.
                if (parts[0].equals("MemTotal:")) {
                    memory[0] = Long.parseLong(parts[1]);
                } else if (parts[0].equals("MemAvailable:")) {
                    memory[1] = Long.parseLong(parts[1]);
                }
            }
        } finally {
            // Closing in finally frees the file even when a number fails to parse.
            reader.close();
        }
        return memory;
    }

    /**
     * [0] total, [1] dalvik and [2] native PSS of the process; zeros when the system gives no
     * figures.
     */
    public long[] readProcessMemory(Context context, int pid) {
        long[] pss = new long[3];
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one pid is asked for, so only the first entry is read.
        Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
        if (memInfos != null && memInfos.length > 0) {
            pss[0] = memInfos[0].getTotalPss();
            pss[1] = memInfos[0].dalvikPss;
            pss[2] = memInfos[0].nativePss;
        }
        return pss;
    }
}
