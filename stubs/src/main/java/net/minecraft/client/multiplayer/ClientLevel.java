// Stand-in for Minecraft's ClientLevel: the client's copy of a level (blocks and entities as in Level).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public ClientLevel() {
        this(Level.OVERWORLD);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof AbstractClientPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    /** Puts an entity into the level (as the server's spawn packet would). */
    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (!e.isRemoved()) out.add(e);
        return out;
    }

    @Override
    public String toString() { return "ClientLevel[" + dimension().location() + "]"; }
}
