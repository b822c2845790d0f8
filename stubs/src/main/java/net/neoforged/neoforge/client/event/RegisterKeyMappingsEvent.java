// Stand-in for NeoForge's RegisterKeyMappingsEvent: mod-bus event collecting the key mappings shown in Controls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public RegisterKeyMappingsEvent() {}

    public void register(KeyMapping key) { mappings.add(key); }

    /** What was registered, for the host. */
    public List<KeyMapping> getMappings() { return mappings; }
}
