// Stand-in for Minecraft's Mth: the small maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = (float) (Math.PI / 2);
    public static final float TWO_PI = (float) (Math.PI * 2);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);

    private Mth() {}

    /**
     * These use exact Math.sin and Math.cos, whereas Minecraft's Mth.sin and Mth.cos read a
     * precomputed table, so results there differ slightly.
     */
    public static float sin(float f) { return (float) Math.sin(f); }
    public static float cos(float f) { return (float) Math.cos(f); }
    public static float sqrt(float f) { return (float) Math.sqrt(f); }
    public static int floor(float f) { return (int) Math.floor(f); }
    public static int floor(double d) { return (int) Math.floor(d); }
    public static long lfloor(double d) { return (long) Math.floor(d); }
    public static int ceil(float f) { return (int) Math.ceil(f); }
    public static int ceil(double d) { return (int) Math.ceil(d); }
    public static int abs(int i) { return Math.abs(i); }
    public static float abs(float f) { return Math.abs(f); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double clampedLerp(double a, double b, double t) { return t < 0 ? a : t > 1 ? b : lerp(t, a, b); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static int lerpInt(float t, int a, int b) { return a + floor(t * (b - a)); }
    public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }
    public static float inverseLerp(float v, float a, float b) { return (v - a) / (b - a); }
    public static double map(double v, double a0, double b0, double a1, double b1) { return lerp(inverseLerp(v, a0, b0), a1, b1); }
    public static float map(float v, float a0, float b0, float a1, float b1) { return lerp(inverseLerp(v, a0, b0), a1, b1); }
    public static float wrapDegrees(float f) { float r = f % 360f; if (r >= 180f) r -= 360f; if (r < -180f) r += 360f; return r; }
    public static double wrapDegrees(double d) { double r = d % 360.0; if (r >= 180.0) r -= 360.0; if (r < -180.0) r += 360.0; return r; }
    public static int wrapDegrees(int i) { int r = i % 360; if (r >= 180) r -= 360; if (r < -180) r += 360; return r; }
    public static float degreesDifference(float a, float b) { return wrapDegrees(b - a); }
    public static float degreesDifferenceAbs(float a, float b) { return Math.abs(degreesDifference(a, b)); }
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
    public static double rotLerp(double t, double a, double b) { return a + t * wrapDegrees(b - a); }
    public static float approach(float v, float target, float step) { return v < target ? Math.min(v + step, target) : Math.max(v - step, target); }
    public static float approachDegrees(float v, float target, float step) { return approach(v, v + degreesDifference(v, target), step); }
    /**
     * This is exact Math.atan2, whereas Minecraft's Mth.atan2 is a faster approximation with small
     * errors.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int sign(double d) { return d == 0 ? 0 : d > 0 ? 1 : -1; }
    public static float square(float f) { return f * f; }
    public static double square(double d) { return d * d; }
    public static int square(int i) { return i * i; }
    public static double lengthSquared(double x, double y) { return x * x + y * y; }
    public static double length(double x, double y) { return Math.sqrt(x * x + y * y); }
    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }
    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }
    public static boolean equal(float a, float b) { return Math.abs(b - a) < 1.0E-5f; }
    public static boolean equal(double a, double b) { return Math.abs(b - a) < 1.0E-5f; }
    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }
    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }
    public static float frac(float f) { return f - floor(f); }
    public static double frac(double d) { return d - lfloor(d); }
    public static int roundToward(int v, int step) { return (v + step - 1) / step * step; }
    public static int nextInt(RandomSource r, int min, int max) { return min >= max ? min : r.nextInt(max - min + 1) + min; }
    public static float nextFloat(RandomSource r, float min, float max) { return min >= max ? min : r.nextFloat() * (max - min) + min; }
    public static double nextDouble(RandomSource r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; }
    public static int color(float r, float g, float b) { return color(floor(r * 255f), floor(g * 255f), floor(b * 255f)); }
    public static int color(int r, int g, int b) { return (r << 16) | (g << 8) | b; }
    public static int hsvToRgb(float h, float s, float v) { return java.awt.Color.HSBtoRGB(h, s, v) & 0xFFFFFF; }
}
