package jaltalix;

/**
 * Holds one part's data. Only name is set by the constructor: numbers stay 0, and the vector and
 * quaternion fields start as new objects. startIndex and materialCount describe a run in the face
 * array.
 */
public class ModelPart {
	/** The internal name of this part. */
    public String name;     

    /** The number of materials associated with this part. */
    public int materialCount;

    /** The start index of the part of the face array the associated materials 
     * map to. */
    public int startIndex;

    
    /** Number of faces this part has. */
    public int faceCount;

    /** The scale applied to the part. */
    public float scale;

    /** X position. */
    public float posX;

    /** Y position. */
    public float posY;

    /** Z position. */
    public float posZ;

    /** X rotation. */
    public float rotX;

    /** Y rotation. */
    public float rotY;

    /** Z rotation. */
    public float rotZ;

    /** Smallest X bound. */
    public float minX;

    /** Smallest Y bound. */
    public float minY;

    /** Smallest Z bound. */
    public float minZ;

    /** Largest X bound. */
    public float maxX;

    /** Largest Y bound. */
    public float maxY;

    /** Largest Z bound. */
    public float maxZ;

    /** Weight. */
    public float weight;

    /** The part ID of this part's parent in the part array. */
    public int parentIndex;

    /** The part ID of the first "child" in the part array. */
    public int childIndex;
    
    /** Vector which holds a position transform. */
    public Vector3 position = new Vector3();
    
    /** Quaternion which holds a position transform. */
    public Quaternion positionTransform = new Quaternion();
    
    /** Vector which holds a rotation transform. */
    public Vector3 rotation = new Vector3();
    
    /** Quaternion which holds a rotation transform. */
    public Quaternion rotationTransform = new Quaternion();
    
    public byte specialType;
    
    /**
     * Constructor; Initializes this part with a name. All other values are zeroed.
     * @param name
     */
    public ModelPart(String name)
    {
        // Makes a separate copy of the string; a null name throws NullPointerException.
        this.name = new String(name);
    }
}
