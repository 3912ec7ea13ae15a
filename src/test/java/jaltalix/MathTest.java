/*
 * Checks the math types against cases worked out by hand: quaternion product order, the Euler
 * angle order and its inverse, TRS matrix composition and two array layouts, bone offsets added up
 * through parents, a clamped arc cosine, and spherical interpolation. Inputs are built from
 * quarter turns made with fromAngleAxis, so every expected vector can be traced on paper.
 * assertVec compares all three components within the shared tolerance E.
 */
package jaltalix;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MathTest {
    /**
     * Tolerance for every float comparison here; float rounding in the sines and cosines of a
     * quarter turn stays well inside it.
     */
    private static final float E = 1e-5f;
    private static final float HALF_PI = (float) (Math.PI / 2);

    private static void assertVec(float x, float y, float z, Vector3 v) {
        assertEquals(x, v.x, E);
        assertEquals(y, v.y, E);
        assertEquals(z, v.z, E);
    }

    @Test
    public void productAppliesRightOperandFirstAndLeavesThisAlone() {
        // The axis (2, 0, 0) is not unit length, yet the next assertions need a pure quarter turn
        // about x, so fromAngleAxis has to normalize its axis.
        Quaternion rx = new Quaternion().fromAngleAxis(HALF_PI, new Vector3(2, 0, 0));
        Quaternion ry = new Quaternion().fromAngleAxis(HALF_PI, new Vector3(0, 1, 0));
        // ry first sends z to x, then rx keeps x: (1, 0, 0). The other order would give (0, -1, 0).
        assertVec(1, 0, 0, rx.multiply(ry).rotate(new Vector3(0, 0, 1)));
        // Checked after the product: multiply with one argument must return a new quaternion and
        // leave rx a plain x turn, which sends z to -y.
        assertVec(0, -1, 0, rx.rotate(new Vector3(0, 0, 1)));

        Vector3 v = new Vector3(0, 0, 1);
        // multiply(ry, rx) writes the product into its second argument, here rx itself. rotateInto
        // gets the same vector as source and target. Both must read their inputs fully before
        // writing, or the result would differ from (1, 0, 0).
        rx.multiply(ry, rx).rotateInto(v, v);
        assertVec(1, 0, 0, v);
    }

    @Test
    public void eulerTurnsXThenZThenYAndToEulerInvertsIt() {
        float ax = 0.3f, ay = -1.1f, az = 0.7f;
        // setEuler takes the angles as (x, y, z), but the expected vector below applies the turns
        // as x, then z, then y. The innermost rotate call acts first.
        Quaternion q = new Quaternion().setEuler(ax, ay, az);
        Vector3 p = new Vector3(0.2f, -0.5f, 0.9f);
        Vector3 expected = new Quaternion().fromAngleAxis(ay, new Vector3(0, 1, 0)).rotate(
                new Quaternion().fromAngleAxis(az, new Vector3(0, 0, 1)).rotate(
                        new Quaternion().fromAngleAxis(ax, new Vector3(1, 0, 0)).rotate(p)));
        Vector3 got = q.rotate(p);
        assertVec(expected.x, expected.y, expected.z, got);

        // toEuler(null) is expected to allocate the array and return the angles in the same (x, y,
        // z) order that setEuler took.
        float[] back = q.toEuler(null);
        assertEquals(ax, back[0], E);
        assertEquals(ay, back[1], E);
        assertEquals(az, back[2], E);

        // yaw -a turns Minecraft's forward (0, 0, 1) to (-sin a, 0, cos a)
        Quaternion yaw = new Quaternion();
        // With only the y angle set, setEulerAngles gives a pure yaw: -0.5 sends (0, 0, 1) to
        // about (-0.479, 0, 0.878).
        yaw.setEulerAngles(0f, -0.5f, 0f);
        assertVec((float) -Math.sin(0.5), 0, (float) Math.cos(0.5), yaw.rotate(new Vector3(0, 0, 1)));
    }

    @Test
    public void composeIsTrsAndGetValuesFalseIsColumnMajor() {
        Matrix4 m = new Matrix4();
        // A quarter turn about z, handed to compose as a 3x3 rotation matrix rather than as a
        // quaternion.
        Matrix3 r = new Quaternion().fromAngleAxis(HALF_PI, new Vector3(0, 0, 1)).toMatrix(new Matrix3());
        // Arguments are translation, scale, rotation. Trace for (1, 0, 0): scaled to (2, 0, 0),
        // turned to (0, 2, 0), moved by (1, 2, 3) to (1, 4, 3).
        m.compose(new Vector3(1, 2, 3), new Vector3(2, 1, 1), r);
        // scale x by 2, turn x onto y, then translate
        assertVec(1, 4, 3, m.transformPoint(new Vector3(1, 0, 0)));

        float[] gl = new float[16];
        // With false the matrix is written column by column, so element (row r, column c) sits at
        // c*4 + r. The translation column fills indices 12 to 14, and m10 = 2 (sin of a quarter
        // turn times scale 2) sits at index 1.
        m.getValues(gl, false);
        assertEquals(1f, gl[12], E);
        assertEquals(2f, gl[13], E);
        assertEquals(3f, gl[14], E);
        assertEquals(2f, gl[1], E); // m10: x axis lands on y
        assertEquals(1f, gl[15], E);

        float[] rows = new float[16];
        // toArray with true writes row by row, so translation x is at index 3 (m03) and m10 = 2 is
        // at index 4.
        m.toArray(rows, true);
        assertEquals(1f, rows[3], E);
        assertEquals(2f, rows[4], E);
    }

    @Test
    public void childPropagatedBeforeItsParentsRecordsEveryBone() {
        float[] none = { 0, 0, 0, 1 };
        // The list is child first: hand (index 0) names arm (index 1) as its parent, arm names
        // root (index 2), and root's empty parent name ends the chain.
        NamedBone hand = new NamedBone("hand", "arm", none, new float[] { 0, 3, 0 }, null, null);
        NamedBone arm = new NamedBone("arm", "root", none, new float[] { 0, 2, 0 }, null, null);
        NamedBone root = new NamedBone("root", "", none, new float[] { 0, 1, 0 }, null, null);
        ArrayList<NamedBone> bones = new ArrayList<NamedBone>(Arrays.asList(hand, arm, root));
        ArrayList<Integer> done = new ArrayList<Integer>();
        // Starting from the leaf, propagateTransforms must look up parents by name, so the offsets
        // add up to 1 + 2 + 3 = 6 on y. Every visited index goes into done, and each parent
        // records the index of the child that reached it.
        hand.propagateTransforms(bones, done);
        assertVec(0, 6, 0, hand.position);
        assertEquals(true, done.contains(0) && done.contains(1) && done.contains(2));
        assertEquals(Arrays.asList(0), arm.childIndices);
        assertEquals(Arrays.asList(1), root.childIndices);
    }

    @Test
    public void acosClampsRoundingPastOne() {
        // Math.acos returns NaN for arguments just past 1, from rounding. The clamp must return
        // exactly 0 here, hence the zero tolerance, and π for anything below -1.
        assertEquals(0f, MathHelper2.acos(1.0000002f), 0f);
        assertEquals((float) Math.PI, MathHelper2.acos(-1.01f), E);
    }

    @Test
    public void slerpMidpointTakesShortestArc() {
        // q starts as the identity, so halfway to a quarter turn about z is an eighth turn. It
        // sends (1, 0, 0) to (√0.5, √0.5, 0).
        Quaternion end = new Quaternion().fromAngleAxis(HALF_PI, new Vector3(0, 0, 1));
        Quaternion q = new Quaternion();
        q.interpolate(end, 0.5f);
        assertVec((float) Math.sqrt(0.5), (float) Math.sqrt(0.5), 0, q.rotate(new Vector3(1, 0, 0)));
        assertEquals(1f, q.x * q.x + q.y * q.y + q.z * q.z + q.w * q.w, E);

        Quaternion flipped = new Quaternion();
        // -end is the same rotation as end with the opposite sign. interpolate must take the
        // shorter arc, so the midpoint matches q component for component, not merely as a
        // rotation.
        flipped.interpolate(end.negate(null), 0.5f);
        assertEquals(q.w, flipped.w, E);
        assertEquals(q.z, flipped.z, E);
    }
}
