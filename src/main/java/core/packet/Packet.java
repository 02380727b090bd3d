/*
 * Timed, typed packet that also carries the payload bytes a Sender sends.
 */
package core.packet;

public interface Packet extends TimedPacket {
    byte[] getData();
}
