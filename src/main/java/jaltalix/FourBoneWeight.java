/*
 * Holds four bone indices and four weights for one vertex. The values are stored in the order
 * given and returned unchanged by the getters, with no range check or normalisation.
 */
package jaltalix;

public class FourBoneWeight extends BoneWeight
{
	/**
	 * Field numbers start at 1, while constructor parameters and getters start at 0: BoneIndex1
	 * holds bone0Index and is returned by getBone0Index, and the weights follow the same shift.
	 */
	private int BoneIndex1;
	private int BoneIndex2;
	private int BoneIndex3;
	private int BoneIndex4;
	private float BoneWeight1;
	private float BoneWeight2;
	private float BoneWeight3;
	private float BoneWeight4;
	
	public FourBoneWeight(int bone0Index, int bone1Index, int bone2Index, int bone3Index, float weight0, float weight1, float weight2, float weight3)
	{
		this.BoneIndex1 = bone0Index;
		this.BoneIndex2 = bone1Index;
		this.BoneIndex3 = bone2Index;
		this.BoneIndex4 = bone3Index;
		this.BoneWeight1 = weight0;
		this.BoneWeight2 = weight1;
		this.BoneWeight3 = weight2;
		this.BoneWeight4 = weight3;
	}
	
	public int getBone0Index()
	{
		return this.BoneIndex1;
	}
	
	public int getBone1Index()
	{
		return this.BoneIndex2;
	}
	
	public int getBone2Index()
	{
		return this.BoneIndex3;
	}
	
	public int getBone3Index()
	{
		return this.BoneIndex4;
	}
	
	public float getWeight0()
	{
		return this.BoneWeight1;
	}
	
	public float getWeight1()
	{
		return this.BoneWeight2;
	}
	
	public float getWeight2()
	{
		return this.BoneWeight3;
	}

	public float getWeight3()
	{
		return this.BoneWeight4;
	}

}
