/*
 * Holds one keyframe: frame number, offset, position, rotation, distance, visibility and 24 Bezier
 * bytes. getBezierCurves splits those bytes into six 4-byte curves in the order X, Y, Z, R, D, V,
 * which is how smoothKeyFrames reads them.
 */
package jaltalix;

public class BoneKeyFrame {
	public long frame = -1;
	public float distance;
	public Vector3 position;
	public Vector3 offset;
	public Quaternion rotation;
	public byte[] bezierData = new byte[24];
	public float visibility;
	public boolean smooth;

	/**
	 * distance and visibility start at -1 and frame at -1, and the vector and rotation objects are
	 * allocated here.
	 */
	public BoneKeyFrame() {
		distance = -1;
		visibility = -1;
		position = new Vector3();
		offset = new Vector3();
		rotation = new Quaternion();
		smooth = false;
	}

	/**
	 * position and offset are assigned by reference, so both keys share those objects. rotation is
	 * reset to a new Quaternion rather than taken from k1. The 24 Bezier bytes are copied one by
	 * one.
	 */
	public BoneKeyFrame(BoneKeyFrame k1) {
		this.frame = k1.frame;
		this.distance = k1.distance;
		this.position = k1.position;
		this.offset = k1.offset;
		this.rotation = new Quaternion();

		for (int i = 0; i < bezierData.length; i++) {
			bezierData[i] = k1.bezierData[i];
		}
		this.visibility = k1.visibility;
		this.smooth = k1.smooth;
	}

	public byte[][] getBezierCurves() {
		byte[] bazierX = new byte[4];
		byte[] bazierY = new byte[4];
		byte[] bazierZ = new byte[4];
		byte[] bazierR = new byte[4];
		byte[] bazierD = new byte[4];
		byte[] bazierV = new byte[4];

		// Masking with 0xFF and casting back to byte leaves each value unchanged, so the curves
		// keep signed bytes, which the solvers divide by 127.
		bazierX[0] = (byte) (bezierData[0] & 0xFF);
		bazierX[1] = (byte) (bezierData[1] & 0xFF);
		bazierX[2] = (byte) (bezierData[2] & 0xFF);
		bazierX[3] = (byte) (bezierData[3] & 0xFF);

		bazierY[0] = (byte) (bezierData[4] & 0xFF);
		bazierY[1] = (byte) (bezierData[5] & 0xFF);
		bazierY[2] = (byte) (bezierData[6] & 0xFF);
		bazierY[3] = (byte) (bezierData[7] & 0xFF);

		bazierZ[0] = (byte) (bezierData[8] & 0xFF);
		bazierZ[1] = (byte) (bezierData[9] & 0xFF);
		bazierZ[2] = (byte) (bezierData[10] & 0xFF);
		bazierZ[3] = (byte) (bezierData[11] & 0xFF);

		bazierR[0] = (byte) (bezierData[12] & 0xFF);
		bazierR[1] = (byte) (bezierData[13] & 0xFF);
		bazierR[2] = (byte) (bezierData[14] & 0xFF);
		bazierR[3] = (byte) (bezierData[15] & 0xFF);

		bazierD[0] = (byte) (bezierData[16] & 0xFF);
		bazierD[1] = (byte) (bezierData[17] & 0xFF);
		bazierD[2] = (byte) (bezierData[18] & 0xFF);
		bazierD[3] = (byte) (bezierData[19] & 0xFF);

		bazierV[0] = (byte) (bezierData[20] & 0xFF);
		bazierV[1] = (byte) (bezierData[21] & 0xFF);
		bazierV[2] = (byte) (bezierData[22] & 0xFF);
		bazierV[3] = (byte) (bezierData[23] & 0xFF);

		// Each row of the new 6x4 array is replaced by one of the curves built above.
		byte[][] bezier = new byte[6][4];
		bezier[0] = bazierX;
		bezier[1] = bazierY;
		bezier[2] = bazierZ;
		bezier[3] = bazierR;
		bezier[4] = bazierD;
		bezier[5] = bazierV;

		return bezier;
	}

}
