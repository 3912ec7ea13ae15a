// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.util.math;

/**
 * Sine and cosine are exact here; Minecraft reads them from a lookup table.
 */
public class MathHelper {
    /** sin */
    public static float func_76126_a(float value) { return (float) Math.sin(value); }

    /** floor */
    public static int func_76128_c(double value) { return (int) Math.floor(value); }

    /** clamp */
    public static float func_76131_a(float num, float min, float max) { return num < min ? min : (num > max ? max : num); }

    /** cos */
    public static float func_76134_b(float value) { return (float) Math.cos(value); }

    /** wrapDegrees: into [-180, 180) */
    public static float func_76142_g(float value) {
        value = value % 360.0F;
        if (value >= 180.0F) value -= 360.0F;
        if (value < -180.0F) value += 360.0F;
        return value;
    }
}
