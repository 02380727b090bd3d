package app.trace;

import static org.junit.Assert.*;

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
        point.x = 2f;
        point.y = -1.5f;
        assertArrayEquals(new byte[]{64, 0, 0, 0, -65, -64, 0, 0}, point.encode());
        assertEquals(16, point.getType());
        assertArrayEquals(new byte[4], new NameRecord().encode());
        assertEquals(35, new SubFloatRecord().getType());
        assertEquals(22, new StartRecord().getType());
        assertTrue(System.currentTimeMillis() - new StopRecord().getTimestamp() < 1000);
    }
}
