/*
 * Tests the memory plugin's timed sampling and its stop and resume through mode events. It also
 * checks the startup packet's layout and the fixed encodings of TimePacket and ProcessInfoPacket.
 * The context here records every listener by id and collects every sent packet in order.
 */
package app.perf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import app.perf.memory.MemoryMonitorPlugin;
import app.perf.packet.*;
import app.perf.startup.*;
import core.event.ModeEvent;
import core.packet.Packet;
import core.plugin.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessPssShadow.class)
public class PluginsTest {
    List<Packet> sent = new ArrayList<>();
    Map<Integer, Plugin.EventListener> listeners = new HashMap<>();
    PluginContext context = new PluginContext() {
        public void addListener(int id, Plugin.EventListener listener) { listeners.put(id, listener); }
        public Sender getSender() { return sent::add; }
    };
    Looper main = Looper.getMainLooper();

    @Test
    public void memorySampledEachIntervalStoppedByModeOneResumedByTwo() throws Exception {
        new MemoryMonitorPlugin().start(RuntimeEnvironment.getApplication(), context, new JSONObject().put("pick_interval", 500));
        // One packet at start and one after 500 ms make two.
        shadowOf(main).idleFor(Duration.ofMillis(500));
        assertEquals(2, sent.size());
        ByteBuffer data = ByteBuffer.wrap(sent.get(0).getData());
        assertEquals(0x0203, sent.get(0).getType());
        // 35 is the 20 + 10 + 5 MB of PSS from ProcessPssShadow; these fields start after the
        // first 8 bytes.
        assertEquals(35, data.getInt(8)); // total, native, dalvik MB
        assertEquals(10, data.getInt(12));
        assertEquals(20, data.getInt(16));
        // Mode 1 stops sampling, so two more seconds of idle send nothing.
        listeners.get(2).onEvent(2, new ModeEvent(1));
        shadowOf(main).idleFor(Duration.ofSeconds(2));
        assertEquals(2, sent.size());
        // Mode 2 restarts at once: one packet after idle().
        listeners.get(2).onEvent(2, new ModeEvent(2));
        shadowOf(main).idle();
        assertEquals(3, sent.size());
        listeners.get(2).onEvent(2, new ModeEvent(2)); // a resume while sampling keeps one loop
        shadowOf(main).idleFor(Duration.ofMillis(500));
        // The second resume's immediate sample plus the one timed sample make 5; a duplicate loop
        // would have sent more.
        assertEquals(5, sent.size());
    }

    @Test
    public void startupAndOtherPackets() {
        new StartPrefPlugin().start(RuntimeEnvironment.getApplication(), context, null);
        ByteBuffer data = ByteBuffer.wrap(sent.get(0).getData());
        assertEquals(2, sent.get(0).getType());
        // The payload is 41 bytes: the 8-byte earlier start, a cold flag byte, the send time, and
        // a short at offset 39 ending it.
        assertEquals(41, data.remaining());
        assertEquals(0L, data.getLong()); // no earlier start
        assertEquals(1, data.get()); // cold
        assertEquals(sent.get(0).getTime(), data.getLong());
        assertEquals(-1, data.getShort(39));
        new Handler(main).post(() -> { }); // idle handlers run once a message was handled
        shadowOf(main).idle();
        assertFalse(StartPrefPlugin.coldStart);
        TimePacket time = new TimePacket(7);
        assertEquals(1, time.getType());
        assertEquals(7, time.getTime());
        ProcessInfo info = new ProcessInfo();
        info.time = 5;
        info.pss = 300;
        Packet packet = new ProcessInfoPacket(6, info);
        assertEquals(0x0202, packet.getType());
        assertEquals(6, packet.getTime());
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 5, 1, 44, 0, 0}, packet.getData());
    }
}
