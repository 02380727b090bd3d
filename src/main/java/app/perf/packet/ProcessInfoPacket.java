/*
 * Packs a ProcessInfo into a 12-byte payload of packet type 0x0202: 8 bytes of timestamp, then 2
 * bytes each for pss and heap size.
 */
package app.perf.packet;

import common.bytes.ByteUtil;
import core.packet.Packet;

public class ProcessInfoPacket implements Packet {
    public byte[] data;
    public long time;
    public ProcessInfoPacket(long time, ProcessInfo record) {
        this.time = time;
        // The size assumes ByteUtil gives 8 bytes for a long and 2 for a short; a longer result
        // would make arraycopy throw.
        data = new byte[8 + 2 + 2];
        int pos = 0;
        byte[] key = ByteUtil.longToBytes(record.time);
        System.arraycopy(key, 0, data, pos, key.length);
        pos += key.length;

        key = ByteUtil.toBytes(record.pss);
        System.arraycopy(key, 0, data, pos, key.length);
        pos += key.length;

        key = ByteUtil.toBytes(record.heapSize);
        System.arraycopy(key, 0, data, pos, key.length);
    }

    @Override
    public short getType() {
        return 0x0202;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public long getTime() {
        return time;
    }
}
