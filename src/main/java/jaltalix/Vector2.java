/*
 * Mutable pair of public floats; add and scale build a fresh Vector2 and leave both operands
 * unchanged.
 */
package jaltalix;

/**
 * Two-component float vector. add and scale return new vectors.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 add(Vector2 v) {
        return new Vector2(x + v.x, y + v.y);
    }

    public Vector2 scale(float s) {
        return new Vector2(x * s, y * s);
    }
}
