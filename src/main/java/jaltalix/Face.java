package jaltalix;

import java.util.ArrayList;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.math.Vec3d;

import org.lwjgl.opengl.ARBMultitexture;
import org.lwjgl.opengl.GL11;

public class Face
{
	/**
	 * Material index
	 */
	public int materialIndex = -1;

	public boolean hasEdge = false;

	/**
	 * Vertex indices mapping to the vertices array.
	 */
	public ArrayList<Integer> vertexIndices;
	public ArrayList<Vec3> uvs;

	private ArrayList<Vertex> vertices;

	public Face()
	{
	}

	/**
	 * Resolves this face's vertex indices against the given vertex buffer.
	 */
	public void resolveVertices(Vertex[] vertexBuffer){ 
		// Map vertex indices to vertices
		vertices = new ArrayList<Vertex>();
		for (int i = 0; i < this.vertexIndices.size(); i++)
		{
			int index = vertexIndices.get(i);
			vertices.add(vertexBuffer[index]);
		}
	}
	
	/**
	 * Computes the unit normal of the triangle formed by the first three vertices.
	 */
	public Vertex computeNormal(ArrayList<Vertex> vertexBuffer){ 
		Vec3d v1 = new Vec3d( vertexBuffer.get(1).x - vertexBuffer.get(0).x, vertexBuffer.get(1).y - vertexBuffer.get(0).y, vertexBuffer.get(1).z - vertexBuffer.get(0).z);
		Vec3d v2 = new Vec3d( vertexBuffer.get(2).x - vertexBuffer.get(0).x, vertexBuffer.get(2).y - vertexBuffer.get(0).y, vertexBuffer.get(2).z - vertexBuffer.get(0).z);
		
		Vec3d normalVector = v1.func_72431_c(v2).func_72432_b();
		
		return new Vertex((float) normalVector.field_72450_a, (float) normalVector.field_72448_b, (float) normalVector.field_72449_c);
	}

	public void drawTextured()
	{
		for (Vertex v : vertices)
		{
			GL11.glNormal3f(v.normalX, v.normalY, v.normalZ);
			// Shading coordinate from the normal and the fixed direction (5, 10, -5), made unit
			// length so toonV stays in 0..1: a normal of (0, 1, 0) gives 0.5 * (1 - 0.816) = 0.092.
			float toonV = 0.5f*(1.0f - (new Vector3(5f, 10f, -5f)).normalize().dot(v.normalX, v.normalY, v.normalZ));

			// Maps normal x and y from -1..1 to 0..1; for example, normalX 0 gives 0.5.
			Vector2 spaCoord = ((new Vector2(v.normalX, v.normalY)).add((new Vector2(1f, 1f))).scale(0.5f));
			ARBMultitexture.glMultiTexCoord2fARB(ARBMultitexture.GL_TEXTURE0_ARB,
					v.u, v.v);
			ARBMultitexture.glMultiTexCoord2fARB(ARBMultitexture.GL_TEXTURE2_ARB,
					0.0F, toonV);
			ARBMultitexture.glMultiTexCoord2fARB(ARBMultitexture.GL_TEXTURE3_ARB,
					spaCoord.x, spaCoord.y);
			GL11.glVertex3f(v.x, v.y, v.z);
		}
	}

	public void drawOutline(Vector3[][] vertexBuffer, Tessellator tessellator, Vector3 viewTrans)
	{
		drawOutlineOffset(vertexBuffer, tessellator, 0.0005F, viewTrans);
	}

	/**
	 * Column 0 is the position and column 1 the normal. The loop stops at the first null position,
	 * and the remaining vertices are not sent. uvs is indexed in step with vertexIndices.
	 */
	public void drawOutlineOffset(Vector3[][] vertexBuffer, Tessellator tessellator, float textureOffset, Vector3 viewTrans)
	{
		for (int i = 0; i < this.vertexIndices.size(); i++)
		{
			int index = vertexIndices.get(i);
			Vector3 v = vertexBuffer[index][0];
			Vector3 nv = vertexBuffer[index][1];
			if (v == null) return;
			GL11.glNormal3f(nv.x, nv.y, nv.z);

			if (this.uvs != null && this.uvs.size() > 0)
			{
				
				GL11.glTexCoord2f(this.uvs.get(i).x,
						this.uvs.get(i).y);
				GL11.glVertex3f(v.x, v.y, v.z);
			}else {
				GL11.glVertex3f(v.x, v.y, v.z);
			}
		}
	}
}
