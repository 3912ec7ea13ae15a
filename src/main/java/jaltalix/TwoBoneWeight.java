/*
 * Holds two bone indices and a ratio, stored as given and returned by getters; the ratio is not
 * range-checked.
 */
package jaltalix;

public class TwoBoneWeight extends BoneWeight
{
	private int fromBone;
	private int toBone;
	private float ratio;
	
	public TwoBoneWeight(int fromBone, int toBone, float ratio)
	{
		this.fromBone = fromBone;
		this.toBone = toBone;
		this.ratio = ratio;
	}
	
	public int getFromBone()
	{
		return this.fromBone;
	}
	
	public int getToBone()
	{
		return this.toBone;
	}
	
	public float getRatio()
	{
		return this.ratio;
	}
}
