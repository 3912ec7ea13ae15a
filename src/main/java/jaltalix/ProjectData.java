/*
 * Holds lists of mesh parts, named bones, bone nodes, CcdSolver groups and morphs, along with
 * frame and key arrays. It also answers which group a bone belongs to. All three lookups scan
 * groupList in order and compare bones by name rather than by identity, so two distinct BoneNode
 * objects with equal names count as the same bone.
 */
package jaltalix;

import jaltalix.jni.CS_Bullet;

import java.util.ArrayList;

public class ProjectData {
	public ArrayList<MeshPart> partList = new ArrayList<MeshPart>();
	public ArrayList<NamedBone> textureList = new ArrayList<NamedBone>();
	public ArrayList<BoneNode> boneList = new ArrayList<BoneNode>();
	public ArrayList<CcdSolver> groupList = new ArrayList<CcdSolver>();
	public ArrayList<Morph> animationList = new ArrayList<Morph>();
	/**
	 * frameList and cubeList start out null, unlike the lists above, and must be assigned before
	 * use.
	 */
	public ArrayList<Joint> frameList;
	public ArrayList<BodyRecord> cubeList;

	public CS_Bullet bullet; 

	public AnimationFrame[] sections;
	public MorphKeyFrame[] textures;

	/**
	 * Returns the first group whose chain holds a bone with an equal name, or null when none does.
	 * A group's effector and target are not examined here.
	 */
	public CcdSolver findGroupFor(BoneNode bone) {
		for (int i = 0; i < this.groupList.size(); ++i) {
			for (int j = 0; j < this.groupList.get(i).chain.size(); ++j) {
				if (this.groupList.get(i).chain.get(j).name.equals(bone.name)) {
					return this.groupList.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * This method matches on the group's effector, not on its chain. Because the test sits inside
	 * the chain loop, only groups with a non-empty chain can match.
	 */
	public boolean hasGroupFor(BoneNode bone) {
		for (int i = 0; i < this.groupList.size(); ++i) {
			for (int j = 0; j < this.groupList.get(i).chain.size(); ++j) {
				if (this.groupList.get(i).effector.name.equals(bone.name)) {
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Is the bone referenced by a CCD-IK group?
	 */
	public boolean isReferenced(BoneNode bone) {
		for (int i = 0; i < this.groupList.size(); ++i) {
			for (int j = 0; j < this.groupList.get(i).chain.size(); ++j) {
				// A target match is found only in groups whose chain is not empty.
				if (this.groupList.get(i).chain.get(j).name.equals(bone.name) ||
						this.groupList.get(i).target.name.equals(bone.name)) {
					return true;
				}
			}
		}

		return false;
	}

}
