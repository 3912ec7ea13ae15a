/*
 * Holds an affine transform as sixteen public fields and builds, reads and applies it. compose
 * fills it from a translation, a scale and a rotation; getBasis, getTranslation and getValues read
 * it back, the last in row or OpenGL column order; transformPoint applies it to a point. Several
 * methods are plain aliases of others.
 */
package jaltalix;

/**
 * 4x4 affine transform (mRowColumn), acting on column vectors: a point p maps to M * p. A new one
 * is the identity.
 */
public class Matrix4 {
    public float m00, m01, m02, m03;
    public float m10, m11, m12, m13;
    public float m20, m21, m22, m23;
    public float m30, m31, m32, m33;

    public Matrix4() {
        setIdentity();
    }

    /**
     * Copies all sixteen values, so later changes to b don't reach this matrix.
     */
    public Matrix4(Matrix4 b) {
        m00 = b.m00; m01 = b.m01; m02 = b.m02; m03 = b.m03;
        m10 = b.m10; m11 = b.m11; m12 = b.m12; m13 = b.m13;
        m20 = b.m20; m21 = b.m21; m22 = b.m22; m23 = b.m23;
        m30 = b.m30; m31 = b.m31; m32 = b.m32; m33 = b.m33;
    }

    /** M = T * R * S: scale first, then rotate, then translate. */
    public void compose(Vector3 translation, Vector3 scale, Matrix3 r) {
        // Each rotation column is multiplied by one scale factor: scale (2,1,1) with an identity
        // rotation gives m00 2, m11 1 and m22 1, so axis x is stretched before it is turned.
        m00 = r.m00 * scale.x; m01 = r.m01 * scale.y; m02 = r.m02 * scale.z; m03 = translation.x;
        m10 = r.m10 * scale.x; m11 = r.m11 * scale.y; m12 = r.m12 * scale.z; m13 = translation.y;
        m20 = r.m20 * scale.x; m21 = r.m21 * scale.y; m22 = r.m22 * scale.z; m23 = translation.z;
        // The bottom row is reset to 0 0 0 1, dropping anything left from earlier use.
        m30 = 0f; m31 = 0f; m32 = 0f; m33 = 1f;
    }

    /** A copy of the upper-left 3x3; column i is where axis i goes. */
    public Matrix3 getBasis() {
        Matrix3 r = new Matrix3();
        r.m00 = m00; r.m01 = m01; r.m02 = m02;
        r.m10 = m10; r.m11 = m11; r.m12 = m12;
        r.m20 = m20; r.m21 = m21; r.m22 = m22;
        return r;
    }

    public Vector3 getTranslation() {
        return new Vector3(m03, m13, m23);
    }

    /**
     * Writes the 16 values into store: row by row when rowMajor, otherwise column by column
     * (OpenGL order for glMultMatrix, translation in 12..14).
     */
    public void getValues(float[] store, boolean rowMajor) {
        float[] v = {m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33};
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                // Example: m03 sits at v[3]; row-major keeps it at store[3], column-major moves it
                // to 3*4+0 = 12. store needs at least 16 entries.
                store[rowMajor ? r * 4 + c : c * 4 + r] = v[r * 4 + c];
            }
        }
    }

    public void loadIdentity() {
        setIdentity();
    }

    public void setIdentity() {
        m00 = 1f; m01 = 0f; m02 = 0f; m03 = 0f;
        m10 = 0f; m11 = 1f; m12 = 0f; m13 = 0f;
        m20 = 0f; m21 = 0f; m22 = 1f; m23 = 0f;
        m30 = 0f; m31 = 0f; m32 = 0f; m33 = 1f;
    }

    /** Replaces the upper-left 3x3 with the rotation of q; the translation is kept. */
    public void setRotation(Quaternion q) {
        // Only the nine basis values are overwritten, so any scale set by compose is lost.
        Matrix3 r = q.toMatrix(new Matrix3());
        m00 = r.m00; m01 = r.m01; m02 = r.m02;
        m10 = r.m10; m11 = r.m11; m12 = r.m12;
        m20 = r.m20; m21 = r.m21; m22 = r.m22;
    }

    public void setTransform(Vector3 translation, Vector3 scale, Matrix3 r) {
        compose(translation, scale, r);
    }

    public void setTranslation(Vector3 t) {
        // Only the last column changes; rotation and scale stay.
        m03 = t.x;
        m13 = t.y;
        m23 = t.z;
    }

    public void toArray(float[] store, boolean rowMajor) {
        getValues(store, rowMajor);
    }

    public Vector3 transform(Vector3 p) {
        return transformPoint(p);
    }

    /** A new vector M * (px, py, pz, 1). */
    public Vector3 transformPoint(float px, float py, float pz) {
        // The bottom row is not read: a translation of (1,2,3) maps the point (0,0,0) to (1,2,3).
        return new Vector3(m00 * px + m01 * py + m02 * pz + m03,
                m10 * px + m11 * py + m12 * pz + m13,
                m20 * px + m21 * py + m22 * pz + m23);
    }

    public Vector3 transformPoint(Vector3 p) {
        return transformPoint(p.x, p.y, p.z);
    }
}
