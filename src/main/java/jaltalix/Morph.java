/*
 * Holds one morph's data as public fields: its names, two type codes, a size, and many optional
 * lists. Only the constructor's five values are set when it is made, and every list stays null
 * until a caller fills the ones the morph's kind needs. Code that reads a Morph has to test each
 * list itself, because nothing here ties a list to a type.
 */
package jaltalix;

import java.util.ArrayList;

/**
 * Every list field, including frameWeights, starts null, and the constructor sets none of them. Check
 * each list for null before use.
 */
public class Morph{
	public String name;
	public String englishName;
	public int type;
	public int morphType;
	
	public ArrayList<Integer> indices = null; 
	public ArrayList<Float> weights = null;
	public ArrayList<MorphOffset> entries = null; 
	public ArrayList<Integer> groupIndices = null; 
	public ArrayList<VectorData> vertexList = null;
	public ArrayList<Integer> faceIndices = null; 
	public ArrayList<VectorData> uvList = null; 
	public ArrayList<Quaternion> colors = null; 
	public ArrayList<TextureData> textures = null;
	public ArrayList<Integer> boneIndices = null;
	public ArrayList<Byte> flags = null;
	
	public ArrayList<float[]> positions = null;
	public ArrayList<float[]> normals = null;
	public ArrayList<Float> weightValues = null;
	public ArrayList<float[]> uvCoords = null;
	public ArrayList<float[]> tangents = null;
	public ArrayList<Float> alphas = null;
	public ArrayList<float[]> offsets = null;
	public ArrayList<float[]> rotations = null;
	public ArrayList<float[]> translations = null;
	public ArrayList<Float> frameWeights;
    /**
     * shaded and opacity start as false and 0 on their own, apart from the lists.
     */
    public boolean shaded = false;
    public float opacity = 0f;
	
	/**
	 * offsetSize is stored as given, and nothing here checks it against the size of any list.
	 */
	public long offsetSize;
	
	/**
	 * Only the names, type, morphType and offsetSize are set here. nameE becomes englishName and
	 * offset_size becomes offsetSize.
	 */
	public Morph(String name, String nameE, int type, int morphType, long offset_size){
		this.name = name;
		this.englishName = nameE;
		this.type = type;
		this.morphType = morphType;
        this.offsetSize = offset_size;
	}
}
