package jaltalix;

import java.util.ArrayList;

public class Bone3 {
    public Bone3(Bone3 a0) {
    }
    public Bone2 bindPosition;
    public boolean enabled;
    public Quaternion[] frameRotations;
    public Bone2[] frameTransforms;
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
    public Bone2 transform;
    public int type;
    public boolean useRest;
    public Quaternion worldBindRotation;
    public Quaternion worldRotation;
    public Vector3 worldTranslation;
    public Bone3 getParent(ArrayList a0) { return null; }
    public void updateTransforms(PmdModel a0, ArrayList a1) {}
    public void writeTransform(Bone2 a0, ArrayList<Bone3> a1) {}
}
