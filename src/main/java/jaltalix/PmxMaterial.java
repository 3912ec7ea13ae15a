/*
 * Holds one material's values exactly as passed in: colour arrays, specular power, draw mode, edge
 * colour and size, texture, sphere and toon indices, a memo and a face number.
 */
package jaltalix;

public class PmxMaterial
{
	String name;
	String nameEnglish;
	public float diffuse[];
	public float specular[];
	public float specularPower;
	public float ambient[];
	int drawMode;
	float edgeColor[];
	float edgeSize;
	public int textureIndex;
	public int sphereIndex;
	public int sphereMode;
	public int toonIndex;
	public boolean useDefaultToon;
    public String memo;
    public int fromFaceNumber;
	
	/**
	 * Arrays are stored by reference, not copied, so changing one afterwards changes this material
	 * too. specularNum becomes specularPower and drawingModeFlag becomes drawMode; nothing is
	 * validated, so any index or array length passes through.
	 */
	public PmxMaterial(String name, String nameE, float[] diffuse, float[] specular, 
			float specularNum, float[] ambient, int drawingModeFlag, float[] edgeColor, 
			float edgeSize, int textureIndex, int sphereIndex, int sphereMode, 
			boolean defToon, int toonIndex, String memo, int fromFaceNumber) {
		this.useDefaultToon = defToon;
		this.name = name;
		this.nameEnglish = nameE;
		this.diffuse = diffuse;
		this.specular = specular;
		this.specularPower = specularNum;
		this.ambient = ambient;
		this.drawMode = drawingModeFlag;
		this.edgeColor = edgeColor;
		this.edgeSize = edgeSize;
		this.textureIndex = textureIndex;
		this.sphereIndex = sphereIndex;
		this.sphereMode = sphereMode;
		this.toonIndex = toonIndex;
		this.memo = memo;
		this.fromFaceNumber = fromFaceNumber;
	}
	
}
