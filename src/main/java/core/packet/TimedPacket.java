/*
 * Type and timestamp every packet carries; Packet adds the payload bytes.
 */
package core.packet;

public interface TimedPacket {
    short getType();

    long getTime();
}
