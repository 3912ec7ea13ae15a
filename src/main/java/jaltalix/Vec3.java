/*
 * Three public floats; the two-argument constructor sets z to 0.
 */
package jaltalix;

public class Vec3
{
	public float x;
	public float y;
	public float z;

	public Vec3(float u, float v)
	{
		this(u, v, 0);
	}

	public Vec3(float u, float v, float w)
	{
		x = u;
		y = v;
		z = w;
	}
}
