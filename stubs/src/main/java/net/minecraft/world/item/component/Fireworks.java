// Stand-in for Minecraft's Fireworks component: flight duration and the stars a rocket bursts into.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
}
