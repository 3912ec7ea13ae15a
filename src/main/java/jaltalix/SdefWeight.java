/*
 * Holds one SDEF weight entry: a bone pair with a weight, a center and two reference points, plus
 * a rotation and a translation that are set later through setters. The getters return the stored
 * Vector3 objects themselves, so changing a returned vector changes this entry.
 */
package jaltalix;

/**
 * Constructor values never change afterwards. rotation and translation stay null until their
 * setters run. All vectors are held by reference.
 */
public class SdefWeight extends BoneWeight
{
	private int boneIndex;
	private int parentIndex;
	private float weight;
	private Vector3 centerPos;
	private Vector3 rotationR0;
	private Vector3 rotationR1;
	
	private Vector3 rotation;
	private Vector3 translation;
	
	public Vector3 getRotation()
	{
		return rotation;
	}
	
	/**
	 * Keeps the passed vector itself, so later changes to that vector show up here.
	 */
	public void setRotation(Vector3 rW0)
	{
		rotation = rW0;
	}
	
	public Vector3 getTranslation()
	{
		return translation;
	}

	public void setTranslation(Vector3 rW1)
	{
		translation = rW1;
	}
	public SdefWeight(int boneIndex, int parentIndex, float weight, Vector3 centerPos, Vector3 rotationR0, Vector3 rotationR1)
	{
		this.boneIndex = boneIndex;
		this.parentIndex = parentIndex;
		this.weight = weight;
		this.centerPos = centerPos;
		this.rotationR0 = rotationR0;
		this.rotationR1 = rotationR1;
	}
	
	public int getBoneIndex()
	{
		return boneIndex;
	}
	
	public int getParentIndex()
	{
		return parentIndex;
	}
	
	public float getWeight()
	{
		return weight;
	}
	
	public Vector3 getCenterPos()
	{
		return centerPos;
	}
	
	public Vector3 getR0()
	{
		return rotationR0;
	}
	
	public Vector3 getR1()
	{
		return rotationR1;
	}
}
