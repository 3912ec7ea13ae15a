/*
 * Quaternion math for bone rotations: building from an axis and angle or from Euler angles,
 * Hamilton products, spherical interpolation, inversion, and conversion to Euler angles or a 3×3
 * matrix. Most operations write into this or a store passed by the caller. They read their inputs
 * into locals first, so store may be one of the inputs. Several differently named methods simply
 * forward to setEuler, toEuler, toMatrix or setIdentity.
 */
package jaltalix;

/**
 * Rotation quaternion (x, y, z, w); a new one is the identity. multiply(q) is the Hamilton
 * product this * q: applied to a vector, q turns it first, then this.
 *
 * Euler angles are (x, y, z) in radians and build Ry(y) * Rz(z) * Rx(x): the X turn is applied
 * first and the Y turn (yaw) last. toEuler returns them in the same order.
 */
public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1f;

    public Quaternion(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    public Quaternion(Quaternion q) {
        set(q);
    }

    public Quaternion() {
    }

    /** From {x, y, z, w}. */
    public Quaternion(float[] xyzw) {
        set(xyzw[0], xyzw[1], xyzw[2], xyzw[3]);
    }

    /** Rotation by angle radians about axis, which need not be unit length; a zero axis gives the identity. */
    public Quaternion fromAngleAxis(float angle, Vector3 axis) {
        float len = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        if (len == 0f) {
            setIdentity();
            return this;
        }
        // Dividing by len normalizes the axis. Example: angle π about (0,0,2) gives len 2 and s =
        // sin(π/2)/2 = 0.5, which yields (0,0,1,0).
        float s = (float) Math.sin(angle * 0.5) / len;
        set(axis.x * s, axis.y * s, axis.z * s, (float) Math.cos(angle * 0.5));
        return this;
    }

    public Quaternion fromAngles(float ax, float ay, float az) {
        return setEuler(ax, ay, az);
    }

    /** A copy, so the caller may change it freely. */
    public Quaternion getQuaternion() {
        return new Quaternion(this);
    }

    public float getW() { return w; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getZ() { return z; }

    /** Spherical interpolation from this towards end by t, along the shorter arc, stored in this. */
    public void interpolate(Quaternion end, float t) {
        float ex = end.x, ey = end.y, ez = end.z, ew = end.w;
        float dot = x * ex + y * ey + z * ez + w * ew;
        // q and -q describe the same rotation, so flipping end when dot < 0 keeps the path on the
        // shorter arc.
        if (dot < 0f) {
            ex = -ex;
            ey = -ey;
            ez = -ez;
            ew = -ew;
            dot = -dot;
        }
        float s0 = 1f - t;
        float s1 = t;
        // Nearly equal rotations keep the linear weights, which avoids dividing by a sin(theta)
        // close to zero; that result is not renormalized. Example: dot 0 and t 0.5 give theta =
        // π/2 and s0 = s1 = sin(π/4) ≈ 0.707.
        if (dot < 0.9999f) {
            double theta = Math.acos(dot);
            double inv = 1.0 / Math.sin(theta);
            s0 = (float) (Math.sin((1.0 - t) * theta) * inv);
            s1 = (float) (Math.sin(t * theta) * inv);
        }
        set(s0 * x + s1 * ex, s0 * y + s1 * ey, s0 * z + s1 * ez, s0 * w + s1 * ew);
    }

    /** A new inverse; a zero quaternion gives the identity. */
    public Quaternion inverse() {
        Quaternion q = new Quaternion(this);
        q.inverseLocal();
        return q;
    }

    public void inverseLocal() {
        float norm = x * x + y * y + z * z + w * w;
        if (norm == 0f) {
            setIdentity();
            return;
        }
        // The inverse is the conjugate divided by the squared norm, which for a unit quaternion is
        // just the conjugate. Example: (0,0,0,2) has norm 4 and becomes (0,0,0,0.5).
        float inv = 1f / norm;
        set(-x * inv, -y * inv, -z * inv, w * inv);
    }

    public void loadIdentity() {
        setIdentity();
    }

    /** store = this * q; store may be this or q. */
    public Quaternion multiply(Quaternion q, Quaternion store) {
        // All four components go into locals before store.set, which is why store may be this or
        // q.
        float nx = w * q.x + x * q.w + y * q.z - z * q.y;
        float ny = w * q.y - x * q.z + y * q.w + z * q.x;
        float nz = w * q.z + x * q.y - y * q.x + z * q.w;
        float nw = w * q.w - x * q.x - y * q.y - z * q.z;
        store.set(nx, ny, nz, nw);
        return store;
    }

    /** A new this * q; this is left unchanged. */
    public Quaternion multiply(Quaternion q) {
        return multiply(q, new Quaternion());
    }

    /** this = this * q. */
    public void multiplyLocal(Quaternion q) {
        multiply(q, this);
    }

    /** store = -this (a new quaternion when store is null). */
    public Quaternion negate(Quaternion store) {
        if (store == null) store = new Quaternion();
        store.set(-x, -y, -z, -w);
        return store;
    }

    /** Normalizes in place; a zero quaternion is left as it is. */
    public void normalize() {
        float len = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        if (len != 0f) {
            set(x / len, y / len, z / len, w / len);
        }
    }

    public Quaternion normalizeLocal() {
        normalize();
        return this;
    }

    public void reset() {
        setIdentity();
    }

    /** A new vector: v turned by this rotation (q v q^-1). */
    public Vector3 rotate(Vector3 v) {
        return rotateInto(v, new Vector3());
    }

    /** store = v turned by this rotation; store may be v. */
    public Vector3 rotateInto(Vector3 v, Vector3 store) {
        Matrix3 m = toMatrix(new Matrix3());
        float vx = v.x, vy = v.y, vz = v.z;
        // v's components are copied first, so store may be v. A new Matrix3 is built on every
        // call.
        store.set(m.m00 * vx + m.m01 * vy + m.m02 * vz,
                m.m10 * vx + m.m11 * vy + m.m12 * vz,
                m.m20 * vx + m.m21 * vy + m.m22 * vz);
        return store;
    }

    public void set(Quaternion q) {
        set(q.x, q.y, q.z, q.w);
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** Sets this to Ry(ay) * Rz(az) * Rx(ax), angles in radians. */
    public Quaternion setEuler(float ax, float ay, float az) {
        double sx = Math.sin(ax * 0.5), cx = Math.cos(ax * 0.5);
        double sy = Math.sin(ay * 0.5), cy = Math.cos(ay * 0.5);
        double sz = Math.sin(az * 0.5), cz = Math.cos(az * 0.5);
        set((float) (cy * cz * sx + sy * sz * cx),
                (float) (cy * sz * sx + sy * cz * cx),
                (float) (cy * sz * cx - sy * cz * sx),
                (float) (cy * cz * cx - sy * sz * sx));
        return this;
    }

    public void setEulerAngles(float ax, float ay, float az) {
        setEuler(ax, ay, az);
    }

    public Quaternion setFromEuler(float ax, float ay, float az) {
        return setEuler(ax, ay, az);
    }

    public void setIdentity() {
        set(0f, 0f, 0f, 1f);
    }

    public void toAngles(float[] store) {
        toEuler(store);
    }

    /** The (x, y, z) angles setEuler takes, in radians; a new array when store is null. */
    public float[] toEuler(float[] store) {
        if (store == null) store = new float[3];
        double sqx = x * x, sqy = y * y, sqz = z * z, sqw = w * w;
        double unit = sqx + sqy + sqz + sqw;
        // test is compared against unit, the squared length, so a non-unit quaternion lands in the
        // same branch as its normalized form.
        double test = x * y + z * w;
        // Near the poles (z angle ±90°) the x and y angles cannot be separated, so x is set to 0
        // and the whole turn goes into y. Example: the identity gives test 0, takes the general
        // branch and returns (0,0,0).
        if (test > 0.499 * unit) {
            store[0] = 0f;
            store[1] = (float) (2 * Math.atan2(x, w));
            store[2] = (float) (Math.PI / 2);
        } else if (test < -0.499 * unit) {
            store[0] = 0f;
            store[1] = (float) (-2 * Math.atan2(x, w));
            store[2] = (float) (-Math.PI / 2);
        } else {
            store[0] = (float) Math.atan2(2 * (x * w - y * z), sqw - sqx + sqy - sqz);
            store[1] = (float) Math.atan2(2 * (y * w - x * z), sqw + sqx - sqy - sqz);
            store[2] = (float) Math.asin(2 * test / unit);
        }
        return store;
    }

    /** Fills store with the rotation matrix of this (normalized) and returns it. */
    public Matrix3 toMatrix(Matrix3 store) {
        float norm = x * x + y * y + z * z + w * w;
        // Scaling by 2/norm makes a non-unit quaternion give the same matrix as its normalized
        // form. A zero quaternion gets s = 0 and so yields the identity matrix.
        float s = norm > 0f ? 2f / norm : 0f;
        float xs = x * s, ys = y * s, zs = z * s;
        float xx = x * xs, xy = x * ys, xz = x * zs, xw = w * xs;
        float yy = y * ys, yz = y * zs, yw = w * ys;
        float zz = z * zs, zw = w * zs;
        store.m00 = 1f - (yy + zz);
        store.m01 = xy - zw;
        store.m02 = xz + yw;
        store.m10 = xy + zw;
        store.m11 = 1f - (xx + zz);
        store.m12 = yz - xw;
        store.m20 = xz - yw;
        store.m21 = yz + xw;
        store.m22 = 1f - (xx + yy);
        return store;
    }

    public Matrix3 toRotation(Matrix3 store) {
        return toMatrix(store);
    }
}
