package app.perf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.perf.memory.MemoryRecord;
import app.perf.memory.MemoryRecordPacket;
import app.perf.packet.ProcessInfo;
import app.perf.packet.ProcessInfoPacket;
import app.perf.startup.StartPrefPlugin;
import app.perf.startup.TimePacket;
import core.packet.Packet;
import core.plugin.Plugin;
import core.plugin.PluginContext;

@RunWith(RobolectricTestRunner.class)
public class PacketsTest {
    @Test
    public void typesTimesAndLayouts() {
        List<Packet> sent = new ArrayList<>();
        new StartPrefPlugin().start(RuntimeEnvironment.getApplication(), new PluginContext() {
            public void addListener(int id, Plugin.EventListener listener) { }
            public Sender getSender() { return sent::add; }
        }, null);
        Packet startup = sent.get(0);
        ByteBuffer data = ByteBuffer.wrap(startup.getData());
        assertEquals(2, startup.getType());
        assertEquals(41, data.remaining());
        assertEquals(0L, data.getLong());
        assertEquals(1, data.get());
        assertEquals(startup.getTime(), data.getLong());
        assertEquals(-1, data.getShort(39));
        // the idle handler runs once the first message has been handled
        new Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StartPrefPlugin.coldStart);

        assertEquals(1, new TimePacket(7).getType());
        assertEquals(7, new TimePacket(7).getTime());
        ProcessInfo info = new ProcessInfo();
        info.time = 5;
        info.pss = 300;
        info.heapSize = 9;
        Packet packet = new ProcessInfoPacket(6, info);
        data = ByteBuffer.wrap(packet.getData());
        assertEquals(0x0202, packet.getType());
        assertEquals(6, packet.getTime());
        assertEquals(12, data.remaining());
        assertEquals(5L, data.getLong());
        assertEquals(300, data.getShort());
        assertEquals(9, data.getShort());
        MemoryRecord record = new MemoryRecord();
        record.time = 5;
        record.totalPssMb = 30;
        record.dalvikPssMb = 20;
        record.nativePssMb = 10;
        data = ByteBuffer.wrap(new MemoryRecordPacket(6, record).getData());
        assertEquals(20, data.remaining());
        assertEquals(5L, data.getLong());
        assertEquals(30, data.getInt());
        assertEquals(10, data.getInt());
        assertEquals(20, data.getInt());
    }
}
