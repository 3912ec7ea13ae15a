/*
 * Holds a quaternion as four public float components, w first, all zero by default.
 */
package jaltalix;

public class Quaternion2 {

    public float w;
    public float x;
    public float y;
    public float z;

    public Quaternion2() {
        w = x = y = z = 0.0f;
    }

    public Quaternion2(float w, float x, float y, float z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
