/*
 * Holds one mesh vertex as public fields: position, normal, texture coordinates, edge flag and
 * skinning data, filled by one of four constructors.
 */
package jaltalix;

import java.util.ArrayList;

import net.minecraft.client.renderer.Tessellator;

public class Vertex
{
	/**
	 * Position x, y, z and U, V texture coordinates.
	 */
	public float x;
	public float y;
	public float z;
	public float normalX;
	public float normalY;
	public float normalZ;
	public float u;
	public float v;

	/**
	 * Weight type of this vertex.
	 */
	public int weightType;

	/**
	 * Skinning weight data for a vertex
	 */
	public BoneWeight boneWeight;

	/**
	 * Edge flag of this vertex.
	 */
	public boolean edgeFlag;

	/**
	 * Bone weight type.
	 */
	public byte weightSlot;

	public boolean selected = false;
	
	/**
	 * Bone indices.
	 */
	public ArrayList<Integer> boneIndices;

	/**
	 * Offset vector list.
	 */
	public ArrayList<Vector3> boneOffsets;

	/**
	 * Delegates with z = 0; normal, UV and weight fields keep their zero or null defaults.
	 */
	public Vertex(float x, float y)
	{
		this(x, y, 0);
	}

	/**
	 * boneWeight is shared with the source, not copied. boneIndices and boneOffsets get new lists
	 * that still hold the same Vector3 objects. weightSlot is not copied and stays 0.
	 */
	public Vertex(Vertex v)
	{
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
		this.normalX = v.normalX;
		this.normalY = v.normalY;
		this.normalZ = v.normalZ;
		this.u = v.u;
		this.v = v.v;
		this.weightType = v.weightType;
		this.boneWeight = v.boneWeight;
		this.edgeFlag = v.edgeFlag;
		this.selected = v.selected;
		
		if (v.boneIndices != null)
		{
			boneIndices = new ArrayList<Integer>(v.boneIndices);
		}
		if (v.boneOffsets != null)
		{
			boneOffsets = new ArrayList<Vector3>(v.boneOffsets);
		}
	}

	public Vertex(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * selected stays false, weightSlot stays 0, and boneIndices and boneOffsets stay null; only
	 * the arguments given are stored.
	 */
	public Vertex(float x, float y, float z, float nx, float ny, float nz,
			float U, float V, int weightType, BoneWeight boneWeight,
			boolean edgeFlag)
	{
		this.weightType = -1;
		this.x = x;
		this.y = y;
		this.z = z;
		this.normalX = nx;
		this.normalY = ny;
		this.normalZ = nz;
		this.u = U;
		this.v = V;
		this.weightType = weightType;
		this.boneWeight = boneWeight;
		this.edgeFlag = edgeFlag;
	}

	public void drawVertex(Tessellator tessellator, float textureOffset)
	{

	}
}
