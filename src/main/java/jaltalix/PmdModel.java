/*
 * Holds a model's meshes, bones, IK chains, morphs, joints and body records, plus animation, limit
 * and color state, all as public fields that other classes read and write. Its methods reset color
 * state, copy the model into a ModelEntry that shares most data but gets its own bones and IK
 * chains, mark the first mesh's textures as in use, and search the IK chains for a bone by name.
 */
package jaltalix;

import jaltalix.jni.CS_Bullet;

import java.util.ArrayList;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;

public class PmdModel {

	public String modelName;
	public String comment;
	public String textureFolder;
	public ArrayList<MeshPart> meshes = new ArrayList<MeshPart>();
	public ArrayList<NamedBone> boneList = new ArrayList<NamedBone>();
	public ArrayList<BoneNode> boneNodes = new ArrayList<BoneNode>();
	public ArrayList<BoneNode> physicsBones = new ArrayList<BoneNode>();
	public ArrayList<CcdSolver> ikChains = new ArrayList<CcdSolver>();
	/**
	 * Unlike the lists above, joints, bodyRecords, morphs and textureNames start null until
	 * assigned.
	 */
	public ArrayList<Joint> joints;
	public ArrayList<BodyRecord> bodyRecords;
	public ArrayList<Morph> morphs;
	public ArrayList<String> textureNames;
	public Morph headData;
	public Morph bodyData;
	public Morph armData;
	public Morph legData;
	public BoneNode hipBone, neckBone, chestBone,
	leftArmBone, rightArmBone, 
	leftLegBone, rightLegBone, 
	leftFootBone, rightFootBone,
	leftHandBone, rightHandBone, 
	headBone; 
	public BoneNode spineBone, mainHandBone, offHandBone, dualOffHandBone;
	public Morph helmetMorph, chestplateMorph, leggingsMorph, bootsMorph;
	public ArrayList<ModelPart> rigidBodies = new ArrayList<ModelPart>();
	public Quaternion spineRotation = new Quaternion();
	public Quaternion rightLegOffset = new Quaternion();
	public Quaternion leftFootOffset = new Quaternion();
	public boolean needsRefresh;
	public float pitch;
	public Object camera;
	/** The file the model was read from; RayTarget aims only for a model read from one. */
	public Object data;
	public CS_Bullet bullet;
	public EntityLivingBase entity;
	public int currentFrame = 0;
	public int playTime = 0;
	public boolean active = true;
	public int upperLimit = 75;
	public int lowerLimit = -25;
	public int startFrame, endFrame;
	public int loopCount = 0;
	public int repeatCount = 0;
	public int vertexCount, faceCount;
	public float distance, speed, angle;
	public float weight;
	public Quaternion ambientColor = new Quaternion(0f, 0f, 0f, 1.0f);
	public Quaternion diffuseColor = new Quaternion(0f, 0f, 0f, 1.0f);
	public Quaternion specularColor = new Quaternion(0f, 0f, 0f, 1.0f);
	public Quaternion emissiveColor = new Quaternion(0f, 0f, 0f, 1.0f);
	public Quaternion shadowColor = new Quaternion(0f, 0f, 0f, 1.0f);
	public Quaternion rimColor = new Quaternion(0f, 0f, 0f, 1.0f);
	public Quaternion outlineColor = new Quaternion(0f, 0f, 0f, 1.0f);
	public Quaternion highlightColor = new Quaternion(0f, 0f, 0f, 1.0f);

	/**
	 * Resets ambient, diffuse, specular, shadow and rim; emissive, outline and highlight keep
	 * their values.
	 */
	public void resetColors(){
		ambientColor.reset();
		diffuseColor.reset();
		specularColor.reset();
		shadowColor.reset();
		rimColor.reset();
	}

	public void setActive(boolean newActive) {
		// Specular, shadow, rim, outline and highlight are reset only on a real change, so setting
		// the current value again keeps them.
		if(active != newActive){
			active = newActive;
			specularColor.reset();
			shadowColor.reset();
			rimColor.reset();
			outlineColor.reset();
			highlightColor.reset();
		}
	}
	public ModelEntry createCopy(Item item, String pmdFileName, String textureFolderName) {
		ModelEntry newpfi = new ModelEntry(item,  pmdFileName,  textureFolderName);
		newpfi.modelName = this.modelName;
		newpfi.textureFolder = this.textureFolder;
		// Meshes, bone names, morphs, joints, body records and texture names are shared by
		// reference, so edits to them through either model show in both.
		newpfi.meshes = this.meshes;
		newpfi.boneList = this.boneList;
		// Bones get new BoneNode objects built from the originals, in the same order, because the
		// IK chains below look them up by index.
		newpfi.boneNodes = new ArrayList<BoneNode>();
		for(int i=0; i<this.boneNodes.size(); i++){
			BoneNode bone = this.boneNodes.get(i);
			newpfi.boneNodes.add(new BoneNode(bone));
		}
		newpfi.ikChains = new ArrayList<CcdSolver>();
		for(int i=0; i<this.ikChains.size(); i++){
			CcdSolver ik = this.ikChains.get(i);
			ArrayList<BoneNode> childs = new ArrayList<BoneNode>();
			for(int j=0; j<ik.childIds.size(); j++){
				// childIds, startId and endId are indexes into boneNodes, so each rebuilt chain
				// points at the copy's bones rather than this model's; an out-of-range id throws
				// IndexOutOfBoundsException.
				childs.add(newpfi.boneNodes.get(ik.childIds.get(j)));
			}
			newpfi.ikChains.add(new CcdSolver(ik, newpfi.boneNodes.get(ik.startId), newpfi.boneNodes.get(ik.endId), childs));
		}
		newpfi.morphs = this.morphs;
		newpfi.itemMorphs = this.morphs;
		newpfi.joints = this.joints;
		newpfi.bodyRecords = this.bodyRecords;
		newpfi.textureNames = this.textureNames;
		return newpfi;
	}

	/**
	 * Only the first morph entry's materials are marked. A null or empty meshes does nothing.
	 */
	public void refreshMaterials(){
		if(meshes != null && meshes.size() > 0){
			ArrayList<MaterialData> mats = meshes.get(0).materials;
			for(int i=0; i<mats.size(); i++){
				mats.get(i).markTexturesInUse();
			}
		}
	}

	/**
	 * Returns the first chain whose bone list holds a bone with the same name, or null; matching
	 * is by name, not identity.
	 */
	public CcdSolver findChainContaining(BoneNode bone) {
		for(int i=0; i<ikChains.size(); i++){
				for(int j=0; j<ikChains.get(i).chain.size(); j++){
					if(ikChains.get(i).chain.get(j).name.equals(bone.name)){
						return ikChains.get(i);
					}
			}
		}
		return null;
	}

	public boolean isEffectorBone(BoneNode bone) {
		for(int i=0; i<ikChains.size(); i++){
				for(int j=0; j<ikChains.get(i).chain.size(); j++){
					// The effector is compared once per chain entry, so a chain with an empty bone
					// list is never checked even if its effector matches.
					if(ikChains.get(i).effector.name.equals(bone.name)){
						return true;
					}
			}
		}
		return false;
	}

	/**
	 * The target is likewise checked only while that chain's bone list is non-empty.
	 */
	public boolean isBoneInChain(BoneNode bone) {
		for(int i=0; i<ikChains.size(); i++){
				for(int j=0; j<ikChains.get(i).chain.size(); j++){
					if(ikChains.get(i).chain.get(j).name.equals(bone.name) ||
							ikChains.get(i).target.name.equals(bone.name)){
						return true;
					}
			}
		}
		return false;
	}
}
