/*
 * Plain rotation matrix with public fields that the quaternion and matrix code read directly; only
 * column access is a method.
 */
package jaltalix;

/**
 * 3x3 rotation matrix (mRowColumn). It is what Quaternion.toMatrix/toRotation fill and what
 * Matrix4.compose/setTransform take; a new one is the identity.
 */
public class Matrix3 {
    public float m00 = 1f, m01, m02;
    public float m10, m11 = 1f, m12;
    public float m20, m21, m22 = 1f;

    public Matrix3() {
    }

    /** Column i, i.e. where the matrix sends axis i. */
    public Vector3 getColumn(int i) {
        switch (i) {
            case 0:
                return new Vector3(m00, m10, m20);
            case 1:
                return new Vector3(m01, m11, m21);
            case 2:
                return new Vector3(m02, m12, m22);
            default:
                // Any index but 0, 1 or 2 throws, so a bad axis fails at once.
                throw new IllegalArgumentException("column " + i);
        }
    }
}
