/*
 * Serializes one MemoryRecord into a fixed 20-byte payload of packet type 0x0203, keeping the send
 * time apart from the sample's own time.
 */
package app.perf.memory;

import common.bytes.ByteUtil;
import core.packet.Packet;

public class MemoryRecordPacket implements Packet {
    public byte[] data;
    public long time;
    public MemoryRecordPacket(long time, MemoryRecord record) {
        this.time = time;

        data = new byte[8 + 4 + 4 + 4];
        int pos = 0;

        byte[] key = ByteUtil.longToBytes(record.time);
        System.arraycopy(key, 0, data, pos, key.length);
        pos += key.length;

        key = ByteUtil.toBytes(record.totalPssMb);
        System.arraycopy(key, 0, data, pos, key.length);
        pos += key.length;

        // Native comes before dalvik, unlike the field order in MemoryRecord: bytes 0-7 hold the
        // time, 8-11 total, 12-15 native and 16-19 dalvik.
        key = ByteUtil.toBytes(record.nativePssMb);
        System.arraycopy(key, 0, data, pos, key.length);
        pos += key.length;

        key = ByteUtil.toBytes(record.dalvikPssMb);
        System.arraycopy(key, 0, data, pos, key.length);
    }

    @Override
    public short getType() {
        return 0x0203;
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
