// Stand-in for NeoForge's IPayloadContext: what a payload handler learns about where a payload came from.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    /** The player on the receiving side's end of the connection (the sender, for a payload to the server). */
    Player player();
}
