/*
 * Plain record with no behavior: bone, group, sequence and target ids, offset, duration, flags and
 * interpolation, plus position, rotation, scale and two shear components.
 */
package jaltalix;

public class BodyRecord {
    public int boneId;
    public int duration;
    public int flags;
    public int groupId;
    public int interpolation;
    public int offset;
    public float posX;
    public float posY;
    public float posZ;
    public float rotX;
    public float rotY;
    public float rotZ;
    public float scaleX;
    public float scaleY;
    public float scaleZ;
    public int sequenceId;
    public float shearX;
    public float shearY;
    public int targetId;
}
