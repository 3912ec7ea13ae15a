// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.util.math;

/**
 * Unlike Minecraft's, it holds no sideHit, block position or entity.
 */
public class RayTraceResult {
    /** hitVec */
    public Vec3d field_72307_f;
    /** typeOfHit */
    public RayTraceResult.Type field_72313_a;

    public RayTraceResult(RayTraceResult.Type type, Vec3d hitVec) {
        this.field_72313_a = type;
        this.field_72307_f = hitVec;
    }

    public static enum Type {
        MISS, BLOCK, ENTITY;
    }
}
