/*
 * Holds one named keyframe: a frame number, a position, a rotation quaternion and 64 interpolation
 * bytes. Both constructors store the raw float components and also build a normalized Quaternion
 * and a Vector3 from them. getBezierControlPoints then splits the byte block into four 4-byte
 * curves, one each for X, Y, Z and rotation.
 */
package jaltalix;

public class AnimationFrame
{
	public String name;
	public Long frameNumber;
	public float positionX;
	public float positionY;
	public float positionZ;
	public float rotationX;
	public float rotationY;
	public float rotationZ;
	public float rotationW;
	/**
	 * Always 64 bytes long; the constructors copy values into it rather than keeping the caller's
	 * array.
	 */
	public byte[] frameBytes = new byte[64];
	
	/**
	 * Built once from the component fields; later writes to positionX, rotationX and the other
	 * component fields do not update these objects.
	 */
	public Quaternion rotation;
	public Vector3 position;
	
	// Interpolation bytes form four blocks of 16 (X, Y, Z, rotation); each curve reads every fourth byte of its block.
	private int xOffset0 = 0;
	private int yOffset0 = 16;
	private int zOffset0 = 32;
	private int rOffset0 = 48;
	
	private int xOffset1 = 4;
	private int yOffset1 = 20;
	private int zOffset1 = 36;
	private int rOffset1 = 52;
	
	private int xOffset2 = 8;
	private int yOffset2 = 24;
	private int zOffset2 = 40;
	private int rOffset2 = 56;
	
	private int xOffset3 = 12;
	private int yOffset3 = 28;
	private int zOffset3 = 44;
	private int rOffset3 = 60;
	
	
	
	public AnimationFrame(String name, long frameNum, float x, float y, float z, float qx, float qy, float qz, float qw, byte[] inter)
	{
		this.name = new String(name);
		this.frameNumber = new Long(frameNum);
		this.positionX = x;
		this.positionY = y;
		this.positionZ = z;
		this.rotationX = qx;
		this.rotationY = qy;
		this.rotationZ = qz;
		this.rotationW = qw;
		
		int p = 0;
		// A null array leaves all 64 bytes zero, a shorter array fills only the leading bytes, and
		// one longer than 64 throws ArrayIndexOutOfBoundsException.
		if (inter != null)
		{
			for (byte i : inter)
			{
				this.frameBytes[p] = i;
				p++;
			}
		}
		
		this.rotation = new Quaternion(qx, qy, qz, qw);
		// Only the Quaternion is normalized; rotationX through rotationW keep the values exactly
		// as passed.
		this.rotation.normalize();
		this.position = new Vector3(x, y, z);

	}
	
	public AnimationFrame(AnimationFrame other)
	{
		this.name = new String(other.name);
		this.frameNumber = new Long(other.frameNumber.longValue());
		this.positionX = other.positionX;
		this.positionY = other.positionY;
		this.positionZ = other.positionZ;
		this.rotationX = other.rotationX;
		this.rotationY = other.rotationY;
		this.rotationZ = other.rotationZ;
		this.rotationW = other.rotationW;
		
		int p = 0;
		for (byte inter : other.frameBytes)
		{
			this.frameBytes[p] = inter;
			p++;
		}
		
		// Rebuilt from the copied raw components and normalized again, so it does not share the
		// other frame's rotation object.
		this.rotation = new Quaternion(this.rotationX, this.rotationY, this.rotationZ, this.rotationW);
		this.rotation.normalize();
		this.position = new Vector3(this.positionX, this.positionY, this.positionZ);
	}
	
	/**
	 * Returns the rows in the order X, Y, Z, rotation; for example, the rotation row holds
	 * frameBytes[48], [52], [56] and [60].
	 */
	public byte[][] getBezierControlPoints()
	{
		byte[] bazierX = new byte[4];
		byte[] bazierY = new byte[4];
		byte[] bazierZ = new byte[4];
		byte[] bazierR = new byte[4];
		
		bazierX[0] = this.frameBytes[xOffset0];
		bazierX[1] = this.frameBytes[xOffset1];
		bazierX[2] = this.frameBytes[xOffset2];
		bazierX[3] = this.frameBytes[xOffset3];
		
		bazierY[0] = this.frameBytes[yOffset0];
		bazierY[1] = this.frameBytes[yOffset1];
		bazierY[2] = this.frameBytes[yOffset2];
		bazierY[3] = this.frameBytes[yOffset3];
		
		bazierZ[0] = this.frameBytes[zOffset0];
		bazierZ[1] = this.frameBytes[zOffset1];
		bazierZ[2] = this.frameBytes[zOffset2];
		bazierZ[3] = this.frameBytes[zOffset3];
		
		bazierR[0] = this.frameBytes[rOffset0];
		bazierR[1] = this.frameBytes[rOffset1];
		bazierR[2] = this.frameBytes[rOffset2];
		bazierR[3] = this.frameBytes[rOffset3];
		
		// The four placeholder rows allocated here are replaced by the arrays filled above.
		byte[][] result = new byte[4][4];
		result[0] = bazierX;
		result[1] = bazierY;
		result[2] = bazierZ;
		result[3] = bazierR;
		
		return result;
	}
}
