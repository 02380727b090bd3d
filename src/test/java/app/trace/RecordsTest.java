/*
 * Checks each record's type id and exact encoded bytes. For text records, it checks that a
 * byte-count prefix places the floats right after the text. It also checks that StopRecord's
 * timestamp is within a second of now.
 */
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
        point.x = 2f;
        point.y = -1.5f;
        assertArrayEquals(new byte[]{64, 0, 0, 0, -65, -64, 0, 0}, point.encode());
        assertEquals(16, point.getType());
        assertArrayEquals(new byte[4], new NameRecord().encode());
        // the text's prefix counts its encoded bytes, so the floats follow it
        LabelFloatsRecord label = new LabelFloatsRecord();
        label.text = "科目一";
        label.v1 = 2f;
        StringFloatsRecord strings = new StringFloatsRecord();
        strings.text = label.text;
        strings.v1 = 2f;
        // Counted with the default charset; the records must count the same way, so non-ASCII text
        // checks bytes rather than characters.
        int length = label.text.getBytes().length;
        for (byte[] data : new byte[][]{label.encode(), strings.encode()}) {
            assertEquals(length, ByteBuffer.wrap(data).getInt());
            assertEquals(2f, ByteBuffer.wrap(data).getFloat(4 + length), 0f);
        }
        assertEquals(35, new SubFloatRecord().getType());
        assertEquals(22, new StartRecord().getType());
        // A fresh StopRecord takes its timestamp at creation.
        assertTrue(System.currentTimeMillis() - new StopRecord().getTimestamp() < 1000);
    }
}
