// Stand-in for Minecraft's Direction: the six block faces with their steps and axes.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y, AxisDirection.NEGATIVE, -1),
    UP(0, 1, 0, Axis.Y, AxisDirection.POSITIVE, -1),
    NORTH(0, 0, -1, Axis.Z, AxisDirection.NEGATIVE, 2),
    SOUTH(0, 0, 1, Axis.Z, AxisDirection.POSITIVE, 0),
    WEST(-1, 0, 0, Axis.X, AxisDirection.NEGATIVE, 1),
    EAST(1, 0, 0, Axis.X, AxisDirection.POSITIVE, 3);

    private final int sx, sy, sz;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final int data2d;

    Direction(int sx, int sy, int sz, Axis axis, AxisDirection ad, int data2d) {
        this.sx = sx; this.sy = sy; this.sz = sz; this.axis = axis; this.axisDirection = ad; this.data2d = data2d;
    }

    public int getStepX() { return sx; }
    public int getStepY() { return sy; }
    public int getStepZ() { return sz; }
    public Axis getAxis() { return axis; }
    public AxisDirection getAxisDirection() { return axisDirection; }
    public Vec3i getNormal() { return new Vec3i(sx, sy, sz); }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    public String getSerializedName() { return getName(); }
    public int get2DDataValue() { return data2d; }
    public float toYRot() { return (float) ((data2d & 3) * 90); }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }
    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }

    public static Direction from2DDataValue(int v) {
        // floorMod sends -1 to 3, which is EAST; Minecraft takes the absolute remainder, so -1
        // gives 1, which is WEST.
        int i = Math.floorMod(v, 4);
        for (Direction d : values()) if (d.data2d == i) return d;
        return NORTH;
    }
    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }
    public static Direction fromAxisAndDirection(Axis axis, AxisDirection ad) {
        for (Direction d : values()) if (d.axis == axis && d.axisDirection == ad) return d;
        throw new IllegalArgumentException();
    }

    /** The face whose normal is closest to the given vector. */
    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        // A zero vector makes every dot 0, so DOWN wins here; Minecraft starts from a tiny
        // positive bound and returns NORTH.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.sx + y * d.sy + z * d.sz;
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }
    public static Direction getNearest(Vec3 v) { return getNearest(v.x, v.y, v.z); }

    public static Direction getRandom(RandomSource random) { return values()[random.nextInt(6)]; }

    public static Direction[] orderedByNearest(net.minecraft.world.entity.Entity e) {
        Vec3 look = e.getLookAngle();
        List<Direction> all = new ArrayList<>(List.of(values()));
        // Sorts by the dot product with the look vector, and tied faces keep enum order; Minecraft
        // builds the order from yaw and pitch, so tied faces may come out differently.
        all.sort((a, b) -> Double.compare(b.sx * look.x + b.sy * look.y + b.sz * look.z, a.sx * look.x + a.sy * look.y + a.sz * look.z));
        return all.toArray(new Direction[0]);
    }

    public static Stream<Direction> stream() { return Stream.of(values()); }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);
        private final int step;
        AxisDirection(int step) { this.step = step; }
        public int getStep() { return step; }
        public AxisDirection opposite() { return this == POSITIVE ? NEGATIVE : POSITIVE; }
    }

    public enum Axis implements Predicate<Direction> {
        X, Y, Z;
        public boolean isVertical() { return this == Y; }
        public boolean isHorizontal() { return this != Y; }
        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
        public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }
        public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        @Override public boolean test(Direction d) { return d != null && d.getAxis() == this; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[]{NORTH, EAST, SOUTH, WEST}),
        VERTICAL(new Direction[]{UP, DOWN});
        private final Direction[] faces;
        Plane(Direction[] faces) { this.faces = faces; }
        @Override public Iterator<Direction> iterator() { return List.of(faces).iterator(); }
        public Stream<Direction> stream() { return Stream.of(faces); }
        public Direction getRandomDirection(RandomSource random) { return faces[random.nextInt(faces.length)]; }
        @Override public boolean test(Direction d) { return d != null && List.of(faces).contains(d); }
        public int length() { return faces.length; }
    }
}
