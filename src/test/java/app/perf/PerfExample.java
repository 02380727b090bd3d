/*
 * Runnable example that drives the performance monitor, two plugins, the trace records and dump
 * cleanup the way an app would, printing what each produces. It runs as a Robolectric test. main
 * launches it through JUnitCore so it can also be started as a program, exiting with 1 on any
 * failure. ProcessPssShadow supplies the process memory the plugins read.
 */
package app.perf;

import android.app.Application;
import android.os.*;
import com.ali.ha.fulltrace.dump.DumpManager;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import app.perf.memory.MemoryMonitorPlugin;
import app.perf.startup.StartPrefPlugin;
import app.trace.dump.*;
import app.trace.runtime.core.SerializableRecord;
import app.trace.runtime.core.record.*;
import core.plugin.*;

// The perf and trace parts called as a library caller would, under Robolectric like the app start.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessPssShadow.class)
public class PerfExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PerfExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PerformanceMonitor monitor = PerformanceMonitor.InstanceHolder.instance;
        monitor.init(app, new Handler(Looper.getMainLooper()));
        // Runs whatever init queued on the main looper before the results are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("overall level " + monitor.getScore().overallScore + ", RAM " + monitor.getMemoryInfo().totalRam
                + " KB, " + monitor.getCpuInfo().coreCount + " cores " + monitor.cpuInfo.maxFrequency + "% busy, screen "
                + monitor.getDeviceInfo().width + "x" + monitor.deviceInfo.height);

        // A minimal context: listeners are dropped, so mode events never reach the plugins, and
        // each packet is printed as its type and hex bytes.
        PluginContext context = new PluginContext() {
            public void addListener(int id, Plugin.EventListener listener) { }
            public Sender getSender() {
                return packet -> System.out.println("packet " + packet.getType() + " " + HexFormat.of().formatHex(packet.getData()));
            }
        };
        // With a 1000 ms interval, the one-second idle below gives one sample at start and one
        // more after the interval, as PluginsTest shows for 500 ms.
        new MemoryMonitorPlugin().start(app, context, new JSONObject().put("pick_interval", 1000));
        new StartPrefPlugin().start(app, context, null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        BoolStringRecord flags = new BoolStringRecord();
        flags.text = "go";
        PointRecord point = new PointRecord();
        point.x = 1.5f;
        // NameRecord with no fields set still encodes, to four zero bytes per RecordsTest.
        for (SerializableRecord record : new SerializableRecord[]{flags, point, new NameRecord()}) {
            System.out.println("record " + record.getType() + " " + HexFormat.of().formatHex(record.encode()));
        }

        File dumps = Files.createTempDirectory("dumps").toFile();
        for (String name : new String[]{"1000", "2000", "3000"}) {
            // Three dump directories, each holding an empty trace file named after it.
            new File(dumps, name).mkdir();
            new File(dumps, name + "/" + name + ".trace").createNewFile();
        }
        DumpManager.c = 1000; // the dump in progress
        new CleanupTask(new TraceManager(dumps, 1)).run();
        System.out.println("dumps left " + new TreeSet<>(Arrays.asList(dumps.list())));
    }
}
