/*
 * Four mutable public floats with getters and no arithmetic; callers build a new instance or set
 * the fields directly.
 */
package jaltalix;

/**
 * Four-component float vector, used for RGBA colours.
 */
public class Vector4 {
    public float x;
    public float y;
    public float z;
    public float w;

    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public float getW() { return w; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getZ() { return z; }
}
