/*
 * Holds a bone chain's settings: target and end bone ids, a loop count, an angle cap, and four
 * lists of per-link bone ids and optional min/max limits, all stored as the constructor receives
 * them.
 */
package jaltalix;

import java.util.ArrayList;

public class IkChain
{
	public int targetId;
	public int endId;
	public Bone rootBone;
	public Bone tailBone;
	public int loop;
	public float maxAngle;
	/** List of chain bone Ids. */
	public ArrayList<Integer> childIds;
	public ArrayList<Boolean> childIsLimits;
	public ArrayList<Vector3> childLimitsMin;
	public ArrayList<Vector3> childLimitsMax;
	public ArrayList<Bone> bones;
	private float angleLimit = 3.1415925F;
	private float noLimit = 9999.99F;
	private float initialAngle = 0F;
	private int currentChild = 0;
	private int lastChild = -1;
	private PmdModel modelFile;
	private int[] keyFrameIds = new int[]{53, 97};
	private Vector3 axisVectors[] = new Vector3[]{
			new Vector3(1,0,0), new Vector3(1,0,0)};
	
	/**
	 * The parameters are raw ArrayLists, so element types are not checked here; a wrong element
	 * fails only when read through a typed field. rootBone, tailBone and bones are not set and
	 * stay null.
	 */
	public IkChain(int targetId, int endId, int loop, float maxAngle, 
			ArrayList childIds, ArrayList childIsLimits, 
			ArrayList childLimitsMin, ArrayList childLimitsMax) {
		this.targetId = targetId;
		this.endId = endId;
		this.loop = loop;
		this.maxAngle = maxAngle;
		this.childIds = childIds;
		this.childIsLimits = childIsLimits;
		this.childLimitsMin = childLimitsMin;
		this.childLimitsMax = childLimitsMax;
	}
}
