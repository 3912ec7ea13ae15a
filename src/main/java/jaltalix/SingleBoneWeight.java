/*
 * Holds one bone index, stored and returned unchanged.
 */
package jaltalix;

public class SingleBoneWeight extends BoneWeight
{
	private int boneIndex;

	public SingleBoneWeight(int index)
	{
		this.boneIndex = index;
	}

	public int getBoneIndex()
	{
		return this.boneIndex;
	}
}
