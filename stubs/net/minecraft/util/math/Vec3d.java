// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.util.math;

public class Vec3d {
    /** x */
    public final double field_72450_a;
    /** y */
    public final double field_72448_b;
    /** z */
    public final double field_72449_c;

    /**
     * Each component is stored as given, including -0.0, unlike the game's Vec3d constructor,
     * which turns a negative zero into 0.0.
     */
    public Vec3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    /** crossProduct */
    public Vec3d func_72431_c(Vec3d v) {
        return new Vec3d(field_72448_b * v.field_72449_c - field_72449_c * v.field_72448_b,
                field_72449_c * v.field_72450_a - field_72450_a * v.field_72449_c,
                field_72450_a * v.field_72448_b - field_72448_b * v.field_72450_a);
    }

    /** normalize: the zero vector for lengths below 1.0E-4 */
    public Vec3d func_72432_b() {
        double len = Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
        return len < 1.0E-4D ? new Vec3d(0.0D, 0.0D, 0.0D) : new Vec3d(field_72450_a / len, field_72448_b / len, field_72449_c / len);
    }

    /** distanceTo */
    public double func_72438_d(Vec3d v) {
        double dx = v.field_72450_a - field_72450_a;
        double dy = v.field_72448_b - field_72448_b;
        double dz = v.field_72449_c - field_72449_c;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** addVector */
    public Vec3d func_72441_c(double x, double y, double z) {
        return new Vec3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }
}
