/*
 * Holds one skeleton bone's rest layout, its pose and scratch state, and turns the pose into world
 * space. The first constructor takes the file's Bone record and its parent's to set the head and
 * the parent-relative offsets. updateTransforms then works parent first, folding in an
 * inherit-from bone, to fill worldRotation and worldTranslation, and writeTransform turns those
 * into the skinning matrix. Bones refer to each other only by index into the model's boneNodes
 * list, so that list must keep the file's bone order.
 */
package jaltalix;

import java.util.ArrayList;

public class BoneNode {
    /** Index of the parent in PmdModel.boneNodes, -1 for a root. */
    public int parentIndex = -1;
    /** Absolute rest position of the bone head, as in the file. */
    public Vector3 restHead;
    /** Inherit-parent index (-1 none) and its factor; inheritRotation/inheritTranslation say what is taken. */
    public int effectId = -1;
    public float effectFactor;
    public boolean inheritRotation, inheritTranslation;

    /**
     * Builds the node from the file's bone record. parent is the record of bone.parentIndex, or
     * null. bindPosition translates by head minus parent head; transform translates by the head.
     */
    public BoneNode(Bone bone, Bone parent) {
        name = bone.name;
        parentIndex = bone.parentIndex;
        restHead = new Vector3(bone.position[0], bone.position[1], bone.position[2]);
        Vector3 rel = new Vector3(restHead);
        if (parent != null) {
            // Example: head (0,10,0) under a parent at (0,8,0) gives rel (0,2,0), which seeds
            // bindPosition, localTranslation, offset and restTranslation, while transform and
            // worldTranslation get the absolute (0,10,0); a root keeps rel equal to its head.
            rel = restHead.subtract(new Vector3(parent.position[0], parent.position[1], parent.position[2]));
        }
        bindPosition = new Matrix4();
        bindPosition.setTranslation(rel);
        transform = new Matrix4();
        transform.setTranslation(restHead);
        effectId = bone.effectId;
        effectFactor = bone.effectFactor;
        // A bitflag of 0x300 sets both; 0x100 alone inherits rotation only.
        inheritRotation = (bone.bitflag & 0x100) != 0;
        inheritTranslation = (bone.bitflag & 0x200) != 0;
        localTranslation = new Vector3(rel);
        offset = new Vector3(rel);
        restTranslation = new Vector3(rel);
        tmpScale = new Vector3(rel);
        tmpOffset = new Vector3();
        scratch = new Vector3();
        worldTranslation = new Vector3(restHead);
        localRotation = new Quaternion();
        initialSpaceRotation = new Quaternion();
        restRotation = new Quaternion();
        tmpRotation = new Quaternion();
        worldRotation = new Quaternion();
        worldBindRotation = new Quaternion();
        parentRotation = new Quaternion();
        targetRotation = new Quaternion();
        pivotRotationCache = new Quaternion();
        // keyframes gets three null slots, while the three frame buffers are filled: translations
        // start at restHead, transforms at the identity.
        keyframes = new ArrayList[3];
        frameTransforms = new Matrix4[3];
        frameTranslations = new Vector3[3];
        frameRotations = new Quaternion[3];
        for (int i = 0; i < 3; i++) {
            frameTransforms[i] = new Matrix4();
            frameTranslations[i] = new Vector3(restHead);
            frameRotations[i] = new Quaternion();
        }
    }

    /** Deep copy of the pose state; the copy gets its own (empty) keyframes array. */
    public BoneNode(BoneNode b) {
        name = b.name;
        type = b.type;
        mode = b.mode;
        enabled = b.enabled;
        useRest = b.useRest;
        parentIndex = b.parentIndex;
        effectId = b.effectId;
        effectFactor = b.effectFactor;
        inheritRotation = b.inheritRotation;
        inheritTranslation = b.inheritTranslation;
        restHead = new Vector3(b.restHead);
        bindPosition = new Matrix4(b.bindPosition);
        transform = new Matrix4(b.transform);
        localTranslation = new Vector3(b.localTranslation);
        offset = new Vector3(b.offset);
        restTranslation = new Vector3(b.restTranslation);
        tmpScale = new Vector3(b.tmpScale);
        tmpOffset = new Vector3(b.tmpOffset);
        scratch = new Vector3(b.scratch);
        worldTranslation = new Vector3(b.worldTranslation);
        localRotation = new Quaternion(b.localRotation);
        initialSpaceRotation = new Quaternion(b.initialSpaceRotation);
        restRotation = new Quaternion(b.restRotation);
        tmpRotation = new Quaternion(b.tmpRotation);
        worldRotation = new Quaternion(b.worldRotation);
        worldBindRotation = new Quaternion(b.worldBindRotation);
        parentRotation = new Quaternion(b.parentRotation);
        targetRotation = new Quaternion(b.targetRotation);
        pivotRotationCache = new Quaternion(b.pivotRotationCache);
        // parentOffsetRotation stays null unless the source has one, so updateTransforms sees the
        // copy exactly as it saw the source.
        if (b.parentOffsetRotation != null) parentOffsetRotation = new Quaternion(b.parentOffsetRotation);
        keyframes = new ArrayList[3];
        frameTransforms = new Matrix4[3];
        frameTranslations = new Vector3[3];
        frameRotations = new Quaternion[3];
        for (int i = 0; i < 3; i++) {
            frameTransforms[i] = new Matrix4(b.frameTransforms[i]);
            frameTranslations[i] = new Vector3(b.frameTranslations[i]);
            frameRotations[i] = new Quaternion(b.frameRotations[i]);
        }
    }
    public Matrix4 bindPosition;
    public boolean enabled;
    public Quaternion[] frameRotations;
    public Matrix4[] frameTransforms;
    public Vector3[] frameTranslations;
    public Quaternion initialSpaceRotation;
    public ArrayList<AnimationFrame>[] keyframes;
    public Quaternion localRotation;
    public Vector3 localTranslation;
    public int mode;
    public String name;
    public Vector3 offset;
    public Quaternion parentOffsetRotation;
    public Quaternion parentRotation;
    public Quaternion pivotRotationCache;
    public Quaternion restRotation;
    public Vector3 restTranslation;
    public Vector3 scratch;
    public Quaternion targetRotation;
    public Vector3 tmpOffset;
    public Quaternion tmpRotation;
    public Vector3 tmpScale;
    public Matrix4 transform;
    public int type;
    public boolean useRest;
    public Quaternion worldBindRotation;
    public Quaternion worldRotation;
    public Vector3 worldTranslation;
    /** The parent by parentIndex, or null for a root. */
    public BoneNode getParent(ArrayList bones) {
        // A parentIndex out of range, or one naming this bone itself, also counts as a root, so a
        // bad index can't throw and a bone listed as its own parent can't recurse into itself.
        if (parentIndex < 0 || parentIndex >= bones.size() || bones.get(parentIndex) == this) return null;
        return (BoneNode) bones.get(parentIndex);
    }

    /**
     * Computes the world rotation and translation from the parent's (updated first) and this
     * bone's pose: rest* when useRest, else local*. A bone already in done is skipped; this one is
     * added to it. Inherited rotation/translation take effectFactor of the effect bone's pose.
     */
    public void updateTransforms(PmdModel model, ArrayList done) {
        // done makes each bone computed once per pass; a pass must start with an empty list, or
        // bones still in it keep the world pose of the previous pass.
        if (done.contains(this)) return;
        ArrayList<BoneNode> bones = model.boneNodes;
        // With no inheritance, rot and pos are this bone's own field objects, not copies.
        Quaternion rot = useRest ? restRotation : localRotation;
        Vector3 pos = useRest ? restTranslation : localTranslation;
        // The effect bone must be in range and not this bone; it is not updated first, because
        // only its local or rest pose is read.
        if (effectId >= 0 && effectId < bones.size() && bones.get(effectId) != this) {
            BoneNode e = bones.get(effectId);
            if (inheritRotation) {
                Quaternion q = new Quaternion();
                // q.interpolate gets the effect bone's rotation and effectFactor, and the result
                // goes on the left of this bone's rotation in the product.
                q.interpolate(e.useRest ? e.restRotation : e.localRotation, effectFactor);
                rot = q.multiply(rot);
            }
            if (inheritTranslation) {
                // Only how far the effect bone moved from its bind offset counts: localTranslation
                // (0,3,0) with a bind offset of (0,2,0) and factor 0.5 adds (0,0.5,0); an unposed
                // bone, whose localTranslation still equals that offset, adds nothing.
                Vector3 t = (e.useRest ? e.restTranslation : e.localTranslation).subtract(e.bindPosition.getTranslation());
                pos = pos.add(t.scale(effectFactor));
            }
        }
        BoneNode parent = getParent(bones);
        if (parent == null) {
            worldRotation.set(rot);
            worldTranslation.set(pos);
        } else {
            // The parent is updated first, recursively up to the root, so its world values are
            // current before they are combined here.
            parent.updateTransforms(model, done);
            Quaternion parentRot = parent.worldRotation;
            // parentOffsetRotation enters the rotation only; the translation below is rotated by
            // the parent's plain worldRotation.
            if (parentOffsetRotation != null) parentRot = parentRot.multiply(parentOffsetRotation);
            parentRot.multiply(rot, worldRotation);
            // pos is a parent-relative offset, so it is turned into the parent's frame and then
            // moved to the parent's world position.
            parent.worldRotation.rotateInto(pos, worldTranslation);
            worldTranslation.addLocal(parent.worldTranslation);
        }
        done.add(this);
    }

    /** The skin matrix (world times inverse bind): p -> worldRotation * (p - restHead) + worldTranslation. */
    public void writeTransform(Matrix4 out, ArrayList<BoneNode> bones) {
        // Example: an unchanged worldRotation with worldTranslation equal to restHead gives t = 0
        // and an identity skin matrix; in general the point restHead maps to worldTranslation.
        Vector3 t = worldTranslation.subtract(worldRotation.rotate(restHead));
        out.compose(t, Vector3.ONE, worldRotation.toMatrix(new Matrix3()));
    }
}
