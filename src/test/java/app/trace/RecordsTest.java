package app.trace;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;

import org.junit.Test;

import app.trace.runtime.core.record.*;

public class RecordsTest {
    @Test
    public void typesAndEncodedBytes() {
        BoolStringRecord flags = new BoolStringRecord();
        flags.flag1 = true;
        flags.text = "ab";
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0, 2, 'a', 'b'}, flags.encode());
        assertEquals(1, flags.getType());
        PointRecord point = new PointRecord();
        point.x = 1.5f;
        point.y = -2f;
        ByteBuffer data = ByteBuffer.wrap(point.encode());
        assertEquals(1.5f, data.getFloat(), 0);
        assertEquals(-2f, data.getFloat(), 0);
        assertEquals(16, point.getType());
        assertArrayEquals(new byte[4], new NameRecord().encode());
        assertEquals(3, new NameRecord().getType());
        assertEquals(35, new SubFloatRecord().getType());
        assertEquals(22, new StartRecord().getType());
        assertTrue(System.currentTimeMillis() - new StopRecord().getTimestamp() < 1000);
    }
}
