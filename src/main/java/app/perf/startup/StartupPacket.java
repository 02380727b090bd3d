/*
 * Builds packet type 2. The constructor snapshots the latest memory sample and the cached process
 * info, putting -1 in every field when either is missing. getData serializes those values together
 * with the static start timestamps and flag. Because the statics are read only in getData, a
 * packet carries whatever values they hold when it is serialized, not when it is built.
 */
package app.perf.startup;

import common.bytes.ByteUtil;
import core.packet.Packet;
import util.cache.PacketCache;
import app.perf.memory.MemoryRecord;
import app.perf.memory.MemoryRecordHolder;
import app.perf.packet.ProcessInfo;

/**
 * 冷启动包
 */
public class StartupPacket implements Packet {
    public long time;

    public static long sessionStart;
    public static long prevStart;
    public static long lastStart;
    public static byte flag;
    public MemoryRecord memoryRecord;
    public ProcessInfo processInfo;

    public StartupPacket(long time) {
        this.time = time;

        // The holder's record is shared by reference. This is still a snapshot because the sampler
        // replaces the whole object on each run instead of changing its fields.
        if (MemoryRecordHolder.latest != null) {
            memoryRecord = MemoryRecordHolder.latest;
        } else {
            memoryRecord = new MemoryRecord();
            memoryRecord.time = time;
            memoryRecord.totalPssMb = -1;
            memoryRecord.dalvikPssMb = -1;
            memoryRecord.nativePssMb = -1;
        }

        processInfo = PacketCache.getProcessInfo();
        if (processInfo == null) {
            processInfo = new ProcessInfo();
            processInfo.time = time;
            processInfo.pss= -1;
            processInfo.heapSize= -1;
        }

    }

    @Override
    public short getType() {
        return 2;
    }

    @Override
    public byte[] getData() {
        // Payload order: prevStart (8 bytes), flag (1), lastStart (8), prevStart again (8), total,
        // native and dalvik PSS (4 each), then process pss and heap size (2 each), 41 bytes in
        // all.
        byte[] prevStartData = ByteUtil.longToBytes(prevStart);
        byte[] lastStartData = ByteUtil.longToBytes(lastStart);
        byte[] prevStartAgain = ByteUtil.longToBytes(prevStart);
        byte[] totalMemoryPss = ByteUtil.toBytes(memoryRecord.totalPssMb);
        byte[] nativeMemoryPss = ByteUtil.toBytes(memoryRecord.nativePssMb);
        byte[] dalvikMemoryPss = ByteUtil.toBytes(memoryRecord.dalvikPssMb);
        byte[] processPss = ByteUtil.toBytes(processInfo.pss);
        byte[] processHeap = ByteUtil.toBytes(processInfo.heapSize);
        return ByteUtil.concat(prevStartData, new byte[]{flag}, lastStartData, prevStartAgain, totalMemoryPss,
                nativeMemoryPss, dalvikMemoryPss, processPss, processHeap);
    }

    @Override
    public long getTime() {
        return time;
    }
}
