/*
 * Holds a morph's names and category byte, plus an offset list that starts empty and holds untyped
 * Object arrays.
 */
package jaltalix;

import java.util.ArrayList;

public class MorphData
{
	String name;
	String nameEnglish;
	byte category;
	/**
	 * Morph offset entries.
	 */
	public ArrayList<Object[]> morphOffsets = new ArrayList<Object[]>();
	
	public MorphData(String name, String nameE, byte category)
	{
		this.name = name;
		this.nameEnglish = nameE;
		this.category = category;
	}
}
