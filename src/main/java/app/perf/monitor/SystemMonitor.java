/*
 * Keeps two figures current by reading kernel CPU counters on each run and comparing them with the
 * previous run's totals. Run reposts itself after each successful sample. Writes happen under the
 * matching lock's write side, so readers take the read side before reading usage or load.
 */
package app.perf.monitor;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Samples /proc on the given Handler every second, starting on its next turn. usage is the share
 * of CPU time the whole machine was busy, load the share the process pid took, both in percent
 * since the previous sample (since boot for the first one).
 */
public class SystemMonitor implements Runnable {

    public final ReadWriteLock loadLock = new ReentrantReadWriteLock();

    public final ReadWriteLock usageLock = new ReentrantReadWriteLock();

    public float load;

    public float usage;

    public int pid;

    public Handler handler;

    /**
     * All start at 0, which is why the first sample measures since boot.
     */
    private long lastTotal, lastIdle, lastProcess;

    public SystemMonitor(int pid, Handler handler) {
        this.pid = pid;
        this.handler = handler;
        handler.post(this);
    }

    @Override
    public void run() {
        try {
            // "cpu  user nice system idle iowait irq softirq steal guest guest_nice"; guest time is
            // already counted in user and nice.
            String[] cpu = readLine("/proc/stat").split("\\s+");
            long total = 0;
            // Fields 1 to 8 run from user through steal, leaving guest out of the total.
            for (int i = 1; i <= 8; i++) {
                total += Long.parseLong(cpu[i]);
            }
            // Idle time counts idle plus iowait.
            long idle = Long.parseLong(cpu[4]) + Long.parseLong(cpu[5]);
            long process = readProcessTime();
            // With no tick since the last run, both figures stay unchanged instead of dividing by
            // zero.
            if (total > lastTotal) {
                usageLock.writeLock().lock();
                // Example: total grows by 200 ticks and idle by 150, so usage is 100 × 50 / 200 =
                // 25.
                usage = 100f * ((total - lastTotal) - (idle - lastIdle)) / (total - lastTotal);
                usageLock.writeLock().unlock();
                if (process >= 0) {
                    loadLock.writeLock().lock();
                    // Example: the process used 20 of those 200 ticks, so load is 10.
                    load = 100f * (process - lastProcess) / (total - lastTotal);
                    loadLock.writeLock().unlock();
                }
            }
            lastTotal = total;
            lastIdle = idle;
            lastProcess = process;
        } catch (Exception e) {
            // Without /proc/stat there is nothing to sample, so no next run is posted.
            e.printStackTrace();
            return;
        }
        handler.postDelayed(this, 1000);
    }

    /**
     * utime + stime of pid in clock ticks, -1 when its stat can't be read.
     */
    private long readProcessTime() {
        try {
            String stat = readLine("/proc/" + pid + "/stat");
            // utime and stime are fields 14 and 15; the name in field 2 may hold spaces, so fields
            // are counted from the ") " that ends it.
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            // After the cut, fields[0] is field 3, the state, so fields[11] and fields[12] are
            // fields 14 and 15.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String readLine(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            // Only the first line is needed: the aggregate cpu line, or the single line of a
            // process stat.
            return reader.readLine();
        } finally {
            reader.close();
        }
    }
}
