/*
 * A timed packet of type 1 whose only content is the timestamp given to its constructor.
 */
package app.perf.startup;

import core.packet.TimedPacket;

public class TimePacket implements TimedPacket {
    public long time;
    public TimePacket(long time) {
        this.time = time;
    }

    @Override
    public short getType() {
        return 0x1;
    }

    @Override
    public long getTime() {
        return time;
    }
}
