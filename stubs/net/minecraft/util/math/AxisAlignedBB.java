// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.util.math;

public class AxisAlignedBB {
    public final double field_72340_a;
    public final double field_72338_b;
    public final double field_72339_c;
    public final double field_72336_d;
    public final double field_72337_e;
    public final double field_72334_f;

    /** Each axis is ordered, so either corner may come first. */
    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_72340_a = Math.min(x1, x2);
        this.field_72338_b = Math.min(y1, y2);
        this.field_72339_c = Math.min(z1, z2);
        this.field_72336_d = Math.max(x1, x2);
        this.field_72337_e = Math.max(y1, y2);
        this.field_72334_f = Math.max(z1, z2);
    }

    /** expand (1.10 name expandXyz): grows every side by the amounts. */
    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    /** addCoord: stretches the box along the vector (negative values move the min side). */
    public AxisAlignedBB func_72321_a(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a + Math.min(x, 0), field_72338_b + Math.min(y, 0), field_72339_c + Math.min(z, 0),
                field_72336_d + Math.max(x, 0), field_72337_e + Math.max(y, 0), field_72334_f + Math.max(z, 0));
    }

    /** intersectsWith: the boxes overlap (touching faces do not count). */
    public boolean func_72326_a(AxisAlignedBB o) {
        return field_72340_a < o.field_72336_d && field_72336_d > o.field_72340_a
                && field_72338_b < o.field_72337_e && field_72337_e > o.field_72338_b
                && field_72339_c < o.field_72334_f && field_72334_f > o.field_72339_c;
    }

    /**
     * calculateIntercept: the point where the segment from start to end first meets a face of
     * the box, as a BLOCK result, or null when it meets none.
     */
    public RayTraceResult func_72327_a(Vec3d start, Vec3d end) {
        double[] s = { start.field_72450_a, start.field_72448_b, start.field_72449_c };
        double[] d = { end.field_72450_a - s[0], end.field_72448_b - s[1], end.field_72449_c - s[2] };
        double[] min = { field_72340_a, field_72338_b, field_72339_c };
        double[] max = { field_72336_d, field_72337_e, field_72334_f };
        double best = Double.MAX_VALUE;
        for (int axis = 0; axis < 3; axis++) {
            if (d[axis] * d[axis] < 1.0E-7D) continue;
            for (double plane : new double[] { min[axis], max[axis] }) {
                double t = (plane - s[axis]) / d[axis];
                if (t < 0.0D || t > 1.0D || t >= best) continue;
                boolean inFace = true;
                for (int other = 0; other < 3; other++) {
                    double p = s[other] + d[other] * t;
                    if (other != axis && (p < min[other] || p > max[other])) inFace = false;
                }
                if (inFace) best = t;
            }
        }
        if (best == Double.MAX_VALUE) return null;
        // Unlike Minecraft, which also reports the face hit (sideHit) and the block position, this
        // result carries only the type and the hit point.
        return new RayTraceResult(RayTraceResult.Type.BLOCK, new Vec3d(s[0] + d[0] * best, s[1] + d[1] * best, s[2] + d[2] * best));
    }
}
