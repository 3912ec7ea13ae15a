/*
 * Holds one bone's data in public and package fields that only the constructor sets; the class has
 * no behaviour of its own.
 */
package jaltalix;

public class Bone
{
	public String name;
	public String nameEnglish;
	public float[] position;
	public int parentIndex;
	public int layer;
	public int bitflag;

	/**
	 * Index of the tail bone.
	 */
	public int tailId;
	
	/**
	 * Tail position.
	 */
	Vector3 tailPos;
	
	public int effectId;
	public float effectFactor;
	/**
	 * The constructor never sets these, so both stay false until a caller assigns them; they are
	 * not derived from bitflag here.
	 */
	public boolean isRotatable = false;
	public boolean isMovable = false;
	Vector3 fixedAxis;
	Vector3 localXVector;
	Vector3 localZVector;
	int externalKey;
	
	public Bone(String name, String nameE, float[] pos, int parent, 
			int layer, int bitflag, int tailId, Vector3 tailPos, int effectId, 
			float effectFactor, Vector3 fixedAxis, Vector3 localXVector, 
			Vector3 localZVector, int externalKey)
	{
		this.name = name;
		this.nameEnglish = nameE;
		// Keeps the caller's array reference, not a copy, so later writes to pos through the
		// caller show up here.
		this.position = pos;
		this.parentIndex = parent;
		this.layer = layer;
		this.bitflag = bitflag;
		this.tailId = tailId;
		this.tailPos = tailPos;
		this.effectId = effectId;
		this.effectFactor = effectFactor;
		this.fixedAxis = fixedAxis;
		this.localXVector = localXVector;
		this.localZVector = localZVector;
		this.externalKey = externalKey;
	}
}
