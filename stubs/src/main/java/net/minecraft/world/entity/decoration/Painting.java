// Stand-in for Minecraft's Painting: a one-block picture hung on a wall, facing out of it.
package net.minecraft.world.entity.decoration;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Painting extends Entity {
    private BlockPos pos = BlockPos.ZERO;
    private Direction direction = Direction.SOUTH;

    public Painting(EntityType<? extends Painting> type, Level level) { super(type, level); }

    /** A painting at [pos] facing [direction], if the wall behind it is solid and the spot is free. */
    public static Optional<Painting> create(Level level, BlockPos pos, Direction direction) {
        BlockPos wall = pos.relative(direction.getOpposite());
        if (!level.getBlockState(pos).isAir() || !level.getBlockState(wall).isFaceSturdy(level, wall, direction)) return Optional.empty();
        Painting painting = new Painting(EntityType.PAINTING, level);
        painting.pos = pos.immutable();
        painting.direction = direction;
        painting.setYRot(direction.toYRot());
        painting.setPos(pos.getX() + 0.5 - direction.getStepX() * 0.46875, pos.getY(), pos.getZ() + 0.5 - direction.getStepZ() * 0.46875);
        return Optional.of(painting);
    }

    public BlockPos getPos() { return pos; }

    @Override public Direction getDirection() { return direction; }
}
