/*
 * Keeps one bone's pose and turns it into a matrix. The constructor copies the base translation
 * and rotation into both the rest state and the current state. propagateTransforms then walks up
 * the parent chain by name, so that each bone's current rotation, scale and position are built
 * from its parent's. The first such pass captures the pivot through resetPose. writeTransform
 * writes the current state, taken relative to that pivot, into a Matrix4. Bones share only the
 * list passed in, which must hold every parent by its name.
 */
package jaltalix;

import java.util.ArrayList;

/**
 * Bone found by name, holding rest, current and pivot transforms. The parent is looked up through
 * parentName.
 */
public class NamedBone {
    public String name;

    private int depth = 1;

    public ArrayList<Integer> childIndices;
    public String parentName;

    private Vector3 pivot;
    private Quaternion pivotRotation;
    private Vector3 pivotScale;

    public Matrix4 transform;

    public Vector3 restPosition;
    public Quaternion restRotation;
    public Vector3 restScale;
    public Vector3 position;
    public Quaternion rotationState;
    public Vector3 scale;

    public Quaternion localRotation;

    public Quaternion2[] rotationCurves;
    public Quaternion2[] translationCurves;

    public Vector3 basePosition;
    public Quaternion baseRotation;

    /**
     * These keep the constructor's arrays by reference, so changing the caller's arrays changes
     * these fields too.
     */
    public float[] rotation, translation;

    private Vector3 baseScale;

    public NamedBone(String name, String parentName, float[] rot, float[] trans, Quaternion2[] rotF, Quaternion2[] transF) {
        this.baseScale = new Vector3(1, 1, 1);
        this.restPosition = new Vector3();
        this.restRotation = new Quaternion();
        this.restScale = new Vector3(1, 1, 1);
        this.position = new Vector3();
        this.rotationState = new Quaternion();
        // scale keeps this value until propagateTransforms or resetPose sets it.
        this.scale = new Vector3();

        this.localRotation = new Quaternion();

        this.rotationCurves = rotF;
        this.translationCurves = transF;

        this.childIndices = new ArrayList<>();

        // trans needs at least three entries. The rotation and translation fields keep the passed
        // arrays themselves.
        this.basePosition = new Vector3(trans[0], trans[1], trans[2]);
        this.restPosition = new Vector3(this.basePosition);
        // rot needs four entries, in x, y, z, w order, because Quaternion(float[]) reads all four.
        this.baseRotation = new Quaternion(rot);
        this.restRotation = new Quaternion(this.baseRotation);
        this.position = new Vector3(this.restPosition);
        this.rotationState = new Quaternion(this.baseRotation);

        this.name = name;
        this.parentName = parentName;
        rotation = rot;
        translation = trans;
    }

    /**
     * The pivot is set to the inverse of the current state: negated position, inverted rotation
     * and unit scale. writeTransform then applies the state relative to the pose at this moment.
     * Pivot objects are created on the first call only.
     */
    void resetPose() {
        this.basePosition.set(this.restPosition);
        this.baseRotation.set(this.restRotation);
        this.baseScale.set(this.restScale);

        if (this.pivot == null) {
            this.pivot = new Vector3();
            this.pivotRotation = new Quaternion();
            this.pivotScale = new Vector3();
        }


        this.pivot.set(this.position);
        this.pivot.negateLocal();

        this.pivotRotation.set(this.rotationState);
        this.pivotRotation.inverseLocal();

        this.pivotScale.set(Vector3.ONE);
    }

    // writes the pivot-adjusted scale, rotation and translation into the given transform
    public void writeTransform(Matrix4 outTransform, boolean unused) {
        // pivotRotation and pivotScale start null and are created in resetPose, so this fails
        // unless resetPose has already run, directly or through the first propagateTransforms. The
        // boolean parameter is never read. The three temporaries are allocated again on every
        // call.
        Quaternion tmp1 = new Quaternion(0f, 0f, 0f, 0f);
        Vector3 tmp2 = new Vector3(0f, 0f, 0f);
        Vector3 tmp3 = new Vector3(0f, 0f, 0f);

        Vector3 scale = this.scale.multiply(this.pivotScale, tmp3);
        Quaternion rotate = this.rotationState.multiply(this.pivotRotation, tmp1);
        // tmp2 is the output of all three steps, so each must finish before the next reads it.
        // Result: position + rotate(scale · pivot).
        Vector3 translate = this.position.add(rotate.rotateInto(scale.multiply(this.pivot, tmp2), tmp2), tmp2);

        outTransform.loadIdentity();
        outTransform.setTransform(translate, scale, rotate.toRotation(new Matrix3()));
    }

    /**
     * Fills rotationState, scale and position from the parent, resolving an unfinished parent
     * first by recursion. doneParent collects finished indices. Parent names must not form a
     * cycle, or the recursion never ends.
     */
    public final void propagateTransforms(ArrayList<NamedBone> js, ArrayList<Integer> doneParent) {
        NamedBone parent = findParent(js);
        if (parent != null) {

            // The parent was already resolved in this pass, so its current state can be read
            // directly.
            if (doneParent.indexOf(parent.indexIn(js)) != -1) {
                // Rotations compose as parent * child: the child's rest rotation applies first,
                // then the parent's current rotation.
                parent.rotationState.multiply(this.restRotation, this.rotationState);
                parent.scale.multiply(this.restScale, this.scale);
                // Position is the parent rotation applied to restPosition, scaled by the parent's
                // restScale and offset by the parent's position.
                parent.rotationState.rotateInto(this.restPosition, this.position);
                // Example: parent position (0,10,0), identity rotation, restScale (1,1,1), child
                // restPosition (0,2,0): the child's position becomes (0,12,0).
                this.position.multiplyLocal(parent.restScale);
                this.position.addLocal(parent.position);
                doneParent.add(indexIn(js));
                // childIndices grows as children resolve, and this check lists each child only
                // once, even when propagation runs again.
                if (parent.childIndices.indexOf(indexIn(js)) == -1) {
                    parent.childIndices.add(indexIn(js));
                }
            } else {
                // The parent is not finished yet, so it and its own ancestors are resolved first.
                // Otherwise the composition below would read stale parent values.
                parent.propagateTransforms(js, doneParent);
                doneParent.add(parent.indexIn(js));
                parent.rotationState.multiply(this.restRotation, this.rotationState);
                parent.scale.multiply(this.restScale, this.scale);
                parent.rotationState.rotateInto(this.restPosition, this.position);
                this.position.multiplyLocal(parent.restScale);
                this.position.addLocal(parent.position);
                doneParent.add(indexIn(js));
                if (parent.childIndices.indexOf(indexIn(js)) == -1) {
                    parent.childIndices.add(indexIn(js));
                }
            }
        } else {
            // A root bone's current state is simply its rest state.
            this.rotationState.set(this.restRotation);
            this.position.set(this.restPosition);
            this.scale.set(this.restScale);
            doneParent.add(indexIn(js));
        }

        // The pivot is captured from the first propagated state only.
        if (this.pivot == null) {
            resetPose();
        }
    }

    /**
     * Returns the first match. A missing name also returns 0, which cannot be told apart from the
     * first bone.
     */
    public int indexIn(ArrayList<NamedBone> js) {
        int id = 0;
        for (int i = 0; i < js.size(); i++) {
            if (js.get(i).name.equals(name)) {
                id = i;
                break;
            }
        }
        return id;
    }

    /**
     * A linear search by name. It returns null when no bone matches, including when parentName is
     * null, because String.equals(null) is false. propagateTransforms treats such a bone as a
     * root.
     */
    public NamedBone findParent(ArrayList<NamedBone> js) {
        NamedBone parent = null;
        for (int i = 0; i < js.size(); i++) {
            if (js.get(i).name.equals(parentName)) {
                parent = js.get(i);
                break;
            }
        }

        return parent;
    }
}
