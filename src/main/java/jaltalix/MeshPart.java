/*
 * Holds one named mesh's normals, vertices and faces, tagged with either a group id or a material
 * list, depending on the constructor used. Each constructor also builds bindVertices, a new Vertex
 * made from each input vertex.
 */
package jaltalix;

import java.util.ArrayList;

public class MeshPart {

	public String name;
	public Vertex[] bindVertices;
	public Vertex[] normals;
	public Vertex[] vertices;
	public ArrayList<Face> faces;
	public int groupId;
	public ArrayList<MaterialData> materials;

	/**
	 * Only groupId is set here; materials stays null. v must be non-null.
	 */
	public MeshPart(String ID, Vertex[] vn, Vertex[] v, ArrayList<Face> f, int m) {
		groupId = m;
		name = ID;
		normals = vn;
		vertices = v;
		// bindVertices always has the same length as v.
		bindVertices = new Vertex[v.length];

		for (int i = 0; i < v.length; i++) {
			bindVertices[i] = new Vertex(v[i]);
		}

		faces = f;
	}

	/**
	 * Only materials is set here; groupId stays 0.
	 */
	public MeshPart(String ID, Vertex[] vn, Vertex[] v, ArrayList<Face> f, ArrayList<MaterialData> m) {
		materials = m;
		name = ID;
		normals = vn;
		vertices = v;
		bindVertices = new Vertex[v.length];

		for (int i = 0; i < v.length; i++) {
			bindVertices[i] = new Vertex(v[i]);
		}

		faces = f;
	}

	/**
	 * Each copy shares the source face's uvs object and takes its materialIndex.
	 */
	public void copyFaces() {
		int faceCount = faces.size();
		Face[] copies = new Face[faceCount];

		for (int i = 0; i < faceCount; i++) {

			copies[i] = new Face();
			copies[i].uvs = faces.get(i).uvs;

			for (int j = 0; j < 3; j++) {

			}
			copies[i].materialIndex = faces.get(i).materialIndex;

		}

	}
}
