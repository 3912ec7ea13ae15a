/*
 * Mutable float 3-vector with public fields, read and written directly by the rest of the program.
 * Each operation computes the same components in every form; the forms differ only in whether the
 * result goes to a new object, to this, or to a caller's store. equals and hashCode both go
 * through bits, so they agree with each other, including for signed zeros.
 */
package jaltalix;

/**
 * Three-component float vector. Plain names (add, subtract, scale, multiply, cross, negate,
 * normalize) return a new vector and leave this unchanged; the Local forms change this; the forms
 * taking a store write into the store and return it.
 */
public class Vector3 {
    /** (1, 1, 1); callers must not change it. */
    public static final Vector3 ONE = new Vector3(1f, 1f, 1f);

    public float x;
    public float y;
    public float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 v) {
        this(v.x, v.y, v.z);
    }

    public Vector3() {
    }

    public Vector3 add(Vector3 v) {
        return new Vector3(x + v.x, y + v.y, z + v.z);
    }

    public Vector3 add(Vector3 v, Vector3 store) {
        // store may be this or v, because every sum is computed before set writes anything.
        store.set(x + v.x, y + v.y, z + v.z);
        return store;
    }

    public void addLocal(Vector3 v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    public Vector3 cross(Vector3 v) {
        // Right-handed cross product. For example, (1,0,0) x (0,1,0) gives (0*0-0*1, 0*0-1*0,
        // 1*1-0*0) = (0,0,1).
        return new Vector3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public float distance(Vector3 v) {
        float dx = x - v.x, dy = y - v.y, dz = z - v.z;
        // Squares are summed in float and only the square root is taken in double. From (0,0,0) to
        // (3,4,0) this gives 5.
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public float dot(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public float dot(float vx, float vy, float vz) {
        return x * vx + y * vy + z * vz;
    }

    public float getComponent(int i) {
        // Only 0, 1 and 2 are accepted, for x, y and z; any other index throws.
        switch (i) {
            case 0:
                return x;
            case 1:
                return y;
            case 2:
                return z;
            default:
                throw new IllegalArgumentException("component " + i);
        }
    }

    /** Writes x, y, z into store[0..2] and leaves any further entries alone. */
    public void getComponents(float[] store) {
        // A store shorter than three entries throws ArrayIndexOutOfBoundsException after filling
        // what fits.
        store[0] = x;
        store[1] = y;
        store[2] = z;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public float getZ() { return z; }

    /** Component-wise product. */
    public Vector3 multiply(Vector3 v) {
        return new Vector3(x * v.x, y * v.y, z * v.z);
    }

    public Vector3 multiply(Vector3 v, Vector3 store) {
        store.set(x * v.x, y * v.y, z * v.z);
        return store;
    }

    public void multiplyLocal(Vector3 v) {
        x *= v.x;
        y *= v.y;
        z *= v.z;
    }

    public Vector3 negate() {
        return new Vector3(-x, -y, -z);
    }

    public void negateLocal() {
        x = -x;
        y = -y;
        z = -z;
    }

    /** Unit vector in the same direction; a zero vector stays zero. */
    public Vector3 normalize() {
        // The copy is normalized, so this keeps its length.
        Vector3 v = new Vector3(this);
        v.normalizeLocal();
        return v;
    }

    public void normalizeLocal() {
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        // A zero length is skipped, because dividing by it would give NaN components. For example,
        // (3,0,4) has length 5 and becomes (0.6,0,0.8).
        if (len != 0f) {
            x /= len;
            y /= len;
            z /= len;
        }
    }

    public Vector3 scale(float s) {
        return new Vector3(x * s, y * s, z * s);
    }

    public void set(Vector3 v) {
        set(v.x, v.y, v.z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setComponent(int i, float value) {
        // Same index rule as getComponent: anything outside 0..2 throws and no field changes.
        switch (i) {
            case 0:
                x = value;
                break;
            case 1:
                y = value;
                break;
            case 2:
                z = value;
                break;
            default:
                throw new IllegalArgumentException("component " + i);
        }
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public Vector3 subtract(Vector3 v) {
        return new Vector3(x - v.x, y - v.y, z - v.z);
    }

    /** Value equality; 0 and -0 count as equal (CcdSolver compares against new Vector3()). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector3)) return false;
        Vector3 v = (Vector3) o;
        // Comparing bits instead of using == makes -0 equal 0, and makes a NaN component equal
        // another NaN, since floatToIntBits folds every NaN to one value.
        return bits(x) == bits(v.x) && bits(y) == bits(v.y) && bits(z) == bits(v.z);
    }

    @Override
    public int hashCode() {
        // Uses the same bits as equals, so (0,0,0) and (-0,0,0) hash alike.
        return (bits(x) * 31 + bits(y)) * 31 + bits(z);
    }

    private static int bits(float f) {
        // Adding +0.0f turns -0.0f into +0.0f under IEEE rounding and leaves every other value as
        // it was.
        return Float.floatToIntBits(f + 0.0f);
    }
}
