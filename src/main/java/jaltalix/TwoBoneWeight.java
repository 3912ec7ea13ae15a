package jaltalix;

public class TwoBoneWeight extends BoneWeight
{
	private int BoneIndex1;
	private int BoneIndex2;
	private float BoneWeight;
	
	/**
	 * ratio is stored as given; nothing checks or clamps its range.
	 */
	public TwoBoneWeight(int fromBone, int toBone, float ratio)
	{
		this.BoneIndex1 = fromBone;
		this.BoneIndex2 = toBone;
		this.BoneWeight = ratio;
	}
	
	public int getFromBone()
	{
		return this.BoneIndex1;
	}
	
	public int getToBone()
	{
		return this.BoneIndex2;
	}
	
	public float getRatio()
	{
		return this.BoneWeight;
	}
}
