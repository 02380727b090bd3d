package app.perf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ali.ha.fulltrace.dump.DumpManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.perf.memory.MemoryMonitorPlugin;
import app.perf.startup.StartPrefPlugin;
import app.trace.dump.CleanupTask;
import app.trace.dump.TraceManager;
import app.trace.runtime.core.SerializableRecord;
import app.trace.runtime.core.record.BoolStringRecord;
import app.trace.runtime.core.record.NameRecord;
import app.trace.runtime.core.record.PointRecord;
import core.plugin.Plugin;
import core.plugin.PluginContext;

/**
 * The perf and trace parts called as a library caller would, under Robolectric like the app start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessPssShadow.class)
public class PerfExample {
    public static void main(String[] args) {
        for (Failure failure : JUnitCore.runClasses(PerfExample.class).getFailures()) {
            System.out.println(failure.getTrace());
            System.exit(1);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PerformanceMonitor monitor = PerformanceMonitor.InstanceHolder.instance;
        monitor.init(app, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("overall level " + monitor.getScore().overallScore + ", RAM " + monitor.getMemoryInfo().totalRam
                + " KB, " + monitor.getCpuInfo().coreCount + " cores " + monitor.cpuInfo.maxFrequency + "% busy, screen "
                + monitor.getDeviceInfo().width + "x" + monitor.deviceInfo.height);

        PluginContext context = new PluginContext() {
            public void addListener(int id, Plugin.EventListener listener) { }
            public Sender getSender() {
                return packet -> System.out.println("packet " + packet.getType() + " " + hex(packet.getData()));
            }
        };
        new StartPrefPlugin().start(app, context, null);
        new MemoryMonitorPlugin().start(app, context, new JSONObject().put("pick_interval", 1000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        BoolStringRecord flags = new BoolStringRecord();
        flags.text = "go";
        PointRecord point = new PointRecord();
        point.x = 1.5f;
        for (SerializableRecord record : new SerializableRecord[]{flags, point, new NameRecord()}) {
            System.out.println("record " + record.getType() + " " + hex(record.encode()));
        }

        File dumps = Files.createTempDirectory("dumps").toFile();
        for (String name : new String[]{"1000", "2000", "3000"}) {
            new File(dumps, name).mkdir();
            new File(dumps, name + "/" + name + ".trace").createNewFile();
        }
        DumpManager.c = 1000;
        new CleanupTask(new TraceManager(dumps, 1)).run();
        String[] left = dumps.list();
        Arrays.sort(left);
        System.out.println("dumps left " + Arrays.toString(left));
    }

    static String hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
