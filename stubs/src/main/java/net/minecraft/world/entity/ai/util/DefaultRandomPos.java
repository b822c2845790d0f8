// Stand-in for Minecraft's DefaultRandomPos: a random standable spot near a mob (or away from a point), or null.
package net.minecraft.world.entity.ai.util;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    /** A spot within [radius] blocks across and [vertical] up or down: air over a non-air block. */
    public static Vec3 getPos(PathfinderMob mob, int radius, int vertical) { return find(mob, radius, vertical, v -> true); }

    /** Such a spot that is farther from [avoid] than the mob is now. */
    public static Vec3 getPosAway(PathfinderMob mob, int radius, int vertical, Vec3 avoid) {
        double now = mob.position().distanceToSqr(avoid);
        return find(mob, radius, vertical, v -> v.distanceToSqr(avoid) > now);
    }

    /** Ten random tries; null when none fits. */
    private static Vec3 find(PathfinderMob mob, int radius, int vertical, Predicate<Vec3> wanted) {
        Level level = mob.level();
        RandomSource random = mob.getRandom();
        for (int i = 0; i < 10; i++) {
            BlockPos pos = mob.blockPosition().offset(random.nextInt(2 * radius + 1) - radius,
                    random.nextInt(2 * vertical + 1) - vertical, random.nextInt(2 * radius + 1) - radius);
            Vec3 spot = Vec3.atBottomCenterOf(pos);
            if (level.getBlockState(pos).isAir() && !level.getBlockState(pos.below()).isAir() && wanted.test(spot)) return spot;
        }
        return null;
    }
}
