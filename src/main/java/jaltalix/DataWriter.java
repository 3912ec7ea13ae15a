/*
 * Serializes a PmdModel's body records and joints to a file as big-endian binary. save recreates
 * the target file, writes a 4-byte count followed by fixed-size fields for each body record, then
 * does the same for the joints, and finally flushes and closes the stream. The private write
 * helpers all append to the shared byteOut, so they only work after save has opened it.
 */
package jaltalix;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class DataWriter {
	
	/**
	 * Source model; save reads its bodyRecords, joints and boneNodes.
	 */
	PmdModel project;
	
	private BufferedOutputStream byteOut;
	private BufferedWriter writer;
	
	public DataWriter(PmdModel project) {
		this.project = project;
	}
	
	/**
	 * Any existing file at tar is deleted and created again first, so earlier contents are
	 * discarded rather than appended to.
	 */
	public void save(File tar) throws Exception {
		if (!tar.exists()) {
			tar.createNewFile();
		}
		else {
			tar.delete();
			tar.createNewFile();
		}
		
		byteOut = new BufferedOutputStream(new FileOutputStream(tar.getAbsolutePath()));
		writer = new BufferedWriter(new OutputStreamWriter(byteOut));
		
		ArrayList<BodyRecord> rbs = project.bodyRecords;
		ArrayList<Joint> css = project.joints;
		
		// Rigid bodies
		writeLong(rbs.size());
		
		for (int i = 0; i < rbs.size(); ++i) {
			BodyRecord rb = rbs.get(i);
			
			// Each body record takes 18 four-byte fields, 72 bytes in all: 4 ints, then 3
			// position, 3 rotation, 3 scale and 2 shear floats, then 3 ints.
			writeInt(rb.offset); 
			writeInt(rb.duration);
			
			
			writeInt(rb.interpolation);
			writeInt(rb.sequenceId);
			
			BoneNode b = null;
			
			// Any exception from the bone lookup leaves b null, so the record's untransformed
			// position is written instead.
			try {
				b = project.boneNodes.get(rb.boneId);
			} 
			catch (Exception e) {}
			
			if (b != null) {
				// transformPoint is called once per component with the same arguments, and x, y
				// and z are taken from those three results in turn.
				writeFloat(b.transform.transformPoint(rb.posX, rb.posY, rb.posZ).x);
				writeFloat(b.transform.transformPoint(rb.posX, rb.posY, rb.posZ).y);
				writeFloat(b.transform.transformPoint(rb.posX, rb.posY, rb.posZ).z);
			}
			else {
				writeFloat(rb.posX);
				writeFloat(rb.posY);
				writeFloat(rb.posZ);
			}
			
			Quaternion q = new Quaternion();
			
			q.setEuler(
					-rb.rotY, 
					rb.rotZ, 
					-rb.rotX);
			
			q.normalize();
			
			Quaternion cq = new Quaternion(q.getY(), q.getZ(), q.getX(), q.getW());
			
			cq.negate(null);
			
			// Rotation is written as the raw rotX, rotY, rotZ values, in that order.
			writeFloat(rb.rotX);
			writeFloat(rb.rotY);
			writeFloat(rb.rotZ);
			
			writeFloat(rb.scaleX);
			writeFloat(rb.scaleY);
			writeFloat(rb.scaleZ);
			
			writeFloat(rb.shearX);
			writeFloat(rb.shearY);
			
			writeInt(rb.flags);
			
			writeInt(rb.targetId);
			writeInt(rb.groupId);
			
		}
		
		// Joints
		writeLong(css.size());
		
		// Each joint is 2 ints followed by 24 floats, 104 bytes in all: position, scale, rotation
		// in Y, Z, X order, and shear, each as from/to triples.
		for (int i = 0; i < css.size(); ++i) {
			Joint cs = css.get(i);
			
			// The frame values are cast to int, so each occupies 4 bytes whatever its declared
			// type.
			writeInt((int)cs.startFrame);
			writeInt((int)cs.endFrame);
			
			writeFloat(cs.posFromX);
			writeFloat(cs.posFromY);
			
			writeFloat(cs.posFromZ); 
			writeFloat(cs.posToX);
			
			writeFloat(cs.posToY);
			writeFloat(cs.posToZ);
			
			writeFloat(cs.scaleFromX);
			writeFloat(cs.scaleFromY); 
			
			writeFloat(cs.scaleFromZ);
			writeFloat(cs.scaleToX); 
			
			writeFloat(cs.scaleToY);
			writeFloat(cs.scaleToZ);
			
			writeFloat(cs.rotFromY);
			writeFloat(cs.rotFromZ);
			
			writeFloat(cs.rotFromX);
			
			writeFloat(cs.rotToY);
			writeFloat(cs.rotToZ);
			
			writeFloat(cs.rotToX);
			
			writeFloat(cs.shearFromX);
			writeFloat(cs.shearFromY);
			
			writeFloat(cs.shearFromZ);
			writeFloat(cs.shearToX);
			
			writeFloat(cs.shearToY);
			writeFloat(cs.shearToZ);
			
		}
		
		byteOut.flush();
		byteOut.close();
	}
	
	/**
	 * Stores the IEEE 754 bit pattern, most significant byte first: 1.0f is 0x3F800000 and is
	 * written as 3F 80 00 00.
	 */
	private void writeFloat(float f) throws IOException {
		byte[] result = new byte[4];
		int i = Float.floatToIntBits(f);
		
		result[0] = (byte) ((i >> 24) & 0xFF);
		result[1] = (byte) ((i >> 16) & 0xFF);
		result[2] = (byte) ((i >> 8) & 0xFF);
		result[3] = (byte) (i & 0xFF);
		
		byteOut.write(result);
	}
	
	/**
	 * Big-endian like writeFloat: 258 is written as 00 00 01 02.
	 */
	private void writeInt(int i) throws IOException {
		byte[] result = new byte[4];
		
		result[0] = (byte) ((i >> 24) & 0xFF);
		result[1] = (byte) ((i >> 16) & 0xFF);
		result[2] = (byte) ((i >> 8) & 0xFF);
		result[3] = (byte) (i & 0xFF);
		
		byteOut.write(result);
	}
	
	/**
	 * The low byte comes first here, so 0x1234 is written as 34 12.
	 */
	private void writeShort(short s) throws IOException {
		byte[] result = new byte[2];
		
		result[1] = (byte) ((s >> 8) & 0xFF);
		result[0] = (byte) (s & 0xFF);
		
		byteOut.write(result);
	}
	
	private void writeByte(byte b) throws IOException {
		byteOut.write(b);
	}
	
	// Only the low 32 bits are written
	private void writeLong(long l) throws IOException {
		// For example, a list size of 3 is written as 00 00 00 03.
		int i = (int)l;
		
		byte[] result = new byte[4];
		
		result[0] = (byte) ((i >> 24) & 0xFF);
		result[1] = (byte) ((i >> 16) & 0xFF);
		result[2] = (byte) ((i >> 8) & 0xFF);
		result[3] = (byte) (i & 0xFF);
		
		byteOut.write(result);
	}
}
