// Stand-in for Minecraft's BeehiveBlockEntity: the bees inside a hive, released when it is disturbed.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class BeehiveBlockEntity extends BlockEntity {
    private final List<Entity> stored = new ArrayList<>();

    public BeehiveBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    /** Takes [occupant] out of its level and keeps it inside the hive. */
    public void addOccupant(Entity occupant) {
        occupant.discard();
        stored.add(occupant);
    }

    public int getOccupantCount() { return stored.size(); }

    public boolean isEmpty() { return stored.isEmpty(); }

    /** Puts every bee back into the level above the hive; in an emergency, mobs turn on [player]. */
    public List<Entity> emptyAllLivingFromHive(Player player, BlockState state, BeeReleaseStatus status) {
        List<Entity> released = new ArrayList<>();
        if (level == null) return released;
        for (Entity bee : stored) {
            Entity out = bee.getType().create(level);
            if (out == null) continue;
            out.moveTo(worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5, bee.getYRot(), 0f);
            if (player != null && status == BeeReleaseStatus.EMERGENCY && out instanceof Mob mob) mob.setTarget(player);
            level.addFreshEntity(out);
            released.add(out);
        }
        stored.clear();
        return released;
    }

    public enum BeeReleaseStatus {
        HONEY_DELIVERED, BEE_RELEASED, EMERGENCY
    }
}
