/*
 * Lets a plugin subscribe listeners under an id and get the Sender for its packets.
 */
package core.plugin;

import core.packet.Packet;

/**
 * Handed in by the host that starts the plugins.
 */
public interface PluginContext {

    interface Sender {
        void send(Packet packet);
    }

    void addListener(int id, Plugin.EventListener listener);

    Sender getSender();
}
