package app.perf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.perf.memory.MemoryMonitorPlugin;
import core.event.ModeEvent;
import core.packet.Packet;
import core.plugin.Plugin;
import core.plugin.PluginContext;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessPssShadow.class)
public class MemoryMonitorPluginTest {
    @Test
    public void samplesEachIntervalUntilModeOneAndAgainOnTwo() throws Exception {
        List<Packet> sent = new ArrayList<>();
        Map<Integer, Plugin.EventListener> listeners = new HashMap<>();
        new MemoryMonitorPlugin().start(RuntimeEnvironment.getApplication(), new PluginContext() {
            public void addListener(int id, Plugin.EventListener listener) { listeners.put(id, listener); }
            public Sender getSender() { return sent::add; }
        }, new JSONObject().put("pick_interval", 500));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        looper.idleFor(Duration.ofMillis(500));
        assertEquals(2, sent.size());
        assertEquals(0x0203, sent.get(0).getType());
        assertEquals(20, ByteBuffer.wrap(sent.get(0).getData()).getInt(16));
        listeners.get(2).onEvent(2, new ModeEvent(1));
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(2, sent.size());
        listeners.get(2).onEvent(2, new ModeEvent(2));
        looper.idle();
        assertEquals(3, sent.size());
    }
}
