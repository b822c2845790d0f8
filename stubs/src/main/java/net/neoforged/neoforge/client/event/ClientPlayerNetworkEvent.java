// Stand-in for NeoForge's ClientPlayerNetworkEvent: the local player's connection starting and ending.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    protected ClientPlayerNetworkEvent() {}

    /** Posted when the client leaves a server or world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut() {}
    }
}
