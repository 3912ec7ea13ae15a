/*
 * Guards Math.acos against float arguments just outside [-1, 1].
 */
package jaltalix;

public class MathHelper2 {
    /**
     * Arc cosine with the argument clamped to [-1, 1], so a dot product of unit vectors that
     * rounding pushed past 1 still gives 0 instead of NaN.
     */
    public static float acos(float value) {
        // -1.0001f gives π, as acos(-1) would.
        if (value <= -1.0f) return (float) Math.PI;
        if (value >= 1.0f) return 0.0f;
        return (float) Math.acos(value);
    }
}
