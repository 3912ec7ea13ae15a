/*
 * Draws mesh 0 of a PmdModel through OpenGL buffer objects and the fixed-function client-state
 * arrays. createHandle flattens the first three vertex indices of each face into one index array,
 * and VboRenderHandle uploads it with per-vertex positions, normals, UVs and derived toon and
 * sphere coordinates into six buffers. render re-uploads positions and normals, plus the derived
 * coordinates with toon on, when the handle is dirty, points the arrays at the buffers, then draws
 * each material's slice of the index buffer between setupMaterial and restoreTextureState. Every
 * call needs a current OpenGL context on the calling thread.
 */
package jaltalix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBMultitexture;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL30;
import org.lwjgl.util.glu.GLU;

public class VboModelRenderer extends Renderer {
    private static final int UNIT_BASE = 0;
    private static final int UNIT_TOON = 1;
    private static final int UNIT_SPHERE = 2;
    private static int lastBuffer = 0;
    private static int lastFrame = 0;

    /**
     * Owns the six buffer names made in its constructor; dispose deletes them, so the handle must
     * not be drawn afterwards.
     */
    public static class VboRenderHandle extends RenderHandle {
        public final PmdModel model;
        public final RenderableModel renderable;

        public final int indexVbo;
        public final int vertexVbo;
        public final int uvVbo;
        public final int normalVbo;
        public final int toonVbo;
        public final int sphereVbo;

        public VboRenderHandle(PmdModel model, int[] indexes, RenderableModel renderable) {
            this.model = model;
            this.renderable = renderable;

            // One call makes all six names, taken below in the order index, vertex, UV, normal,
            // toon, sphere; the fields depend on that get order.
            IntBuffer vbos = BufferUtils.createIntBuffer(6);
            GL15.glGenBuffers(vbos);
            vbos.rewind();
            // Initial contents come from bindVertices; render later replaces positions and normals
            // with those of vertices.
            Vertex[] vertexs = model.meshes.get(0).bindVertices;
            //Vertex index buffer
            indexVbo = vbos.get();
            IntBuffer indexBuffer = BufferUtils.createIntBuffer(indexes.length);
            indexBuffer.put(indexes);
            indexBuffer.rewind();
            GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, indexVbo);
            GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, indexBuffer, GL15.GL_STREAM_DRAW);
            GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);

            indexBuffer = null;

            //Vertex position buffer
            vertexVbo = vbos.get();
            FloatBuffer vertexBuffer = BufferUtils.createFloatBuffer(vertexs.length * 3);
            //UV buffer
            uvVbo = vbos.get();
            FloatBuffer UVBuffer = BufferUtils.createFloatBuffer(vertexs.length * 2);
            //Vertex normal buffer
            normalVbo = vbos.get();
            FloatBuffer normalBuffer = BufferUtils.createFloatBuffer(vertexs.length * 3);
            this.toonVbo = vbos.get();
            FloatBuffer toonBuffer = BufferUtils.createFloatBuffer(vertexs.length * 2);
            sphereVbo = vbos.get();
            FloatBuffer sphereBuffer = BufferUtils.createFloatBuffer(vertexs.length * 2);
            for (Vertex v : vertexs) {
                vertexBuffer.put(v.x).put(v.y).put(v.z);
                normalBuffer.put(v.normalX).put(v.normalY).put(v.normalZ);
                UVBuffer.put(v.u).put(v.v);

                // The toon v coordinate is half of one minus the light value, with u fixed at 0: a
                // computeLight result of 0.6 gives 0.5 × 0.4 = 0.2.
                float toonV = 0.5f * (1.0f - Options.lighting.computeLight(v.normalX, v.normalY, v.normalZ));
                toonBuffer.put(0.0f).put(toonV);

                // Normal x and y are shifted by 1 and halved into texture space: a normal of (0.2,
                // -0.6, …) gives (0.6, 0.2).
                Vector2 spaCoord = new Vector2(v.normalX, v.normalY).add(new Vector2(1.0f, 1.0f)).scale(0.5f);
                sphereBuffer.put(spaCoord.x).put(spaCoord.y);
            }
            // Rewinding is needed because glBufferData uploads from the buffer's position to its
            // limit, and the puts above left the position at the end.
            vertexBuffer.rewind();
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexVbo);
            GL15.glBufferData(GL15.GL_ARRAY_BUFFER, vertexBuffer, GL15.GL_STATIC_DRAW);
            vertexBuffer = null;

            normalBuffer.rewind();
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, normalVbo);
            GL15.glBufferData(GL15.GL_ARRAY_BUFFER, normalBuffer, GL15.GL_STATIC_DRAW);
            normalBuffer = null;

            UVBuffer.rewind();
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, uvVbo);
            GL15.glBufferData(GL15.GL_ARRAY_BUFFER, UVBuffer, GL15.GL_STATIC_DRAW);
            UVBuffer = null;

            toonBuffer.rewind();
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, toonVbo);
            GL15.glBufferData(GL15.GL_ARRAY_BUFFER, toonBuffer, GL15.GL_STATIC_DRAW);
            UVBuffer = null;

            sphereBuffer.rewind();
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, sphereVbo);
            GL15.glBufferData(GL15.GL_ARRAY_BUFFER, sphereBuffer, GL15.GL_STATIC_DRAW);
            UVBuffer = null;

            GL30.glBindVertexArray(0);
            vbos.clear();

            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        }

        @Override
        public void dispose() {
            GL15.glDeleteBuffers(indexVbo);
            GL15.glDeleteBuffers(vertexVbo);
            GL15.glDeleteBuffers(normalVbo);
            GL15.glDeleteBuffers(uvVbo);
            GL15.glDeleteBuffers(toonVbo);
            GL15.glDeleteBuffers(sphereVbo);
            super.dispose();
        }

        private int toByteOffset(int elements) {
            return elements * 4;
        }
    }

    @Override
    public RenderHandle createHandle(RenderableModel renderable) {
        PmdModel model = renderable.model;

        int []indexes = new int[model.meshes.get(0).faces.size() * 3];

        int p=0;
        for (Face face : model.meshes.get(0).faces) {

            indexes[p++] = face.vertexIndices.get(0);
            indexes[p++] = face.vertexIndices.get(1);
            indexes[p++] = face.vertexIndices.get(2);

        }

        return new VboRenderHandle(model, indexes, renderable);
    }

    @Override
    public void disposeHandle(RenderHandle renderHandle) {
        VboRenderHandle handle = (VboRenderHandle) renderHandle;
        handle.dispose();
    }

    @Override
    public void render(String path, RenderHandle renderHandle, ArrayList<Matrix4> boneBuffer, long faceP, boolean bufferUpdated, boolean light, float lightValue, boolean specular) {
        VboRenderHandle handle = (VboRenderHandle) renderHandle;
        boolean fullLight = true;

        // The upload runs only on a dirty handle, and dirty is cleared only when vertices is
        // non-null, so a null array leaves it pending for the next call.
        if(handle.dirty) {
            Vertex[] vertexs = handle.model.meshes.get(0).vertices;
            if (vertexs != null) {
                FloatBuffer vertexBuffer = BufferUtils.createFloatBuffer(vertexs.length * 3);
                FloatBuffer normalBuffer = BufferUtils.createFloatBuffer(vertexs.length * 3);

                FloatBuffer toonBuffer = null;
                FloatBuffer sphereBuffer = null;

                // With toon off, the toon and sphere buffers are not refreshed and keep their
                // earlier contents.
                if (Options.toonEnabled) {
                    toonBuffer = BufferUtils.createFloatBuffer(vertexs.length * 2);
                    sphereBuffer = BufferUtils.createFloatBuffer(vertexs.length * 2);
                }

                for (Vertex v : vertexs) {
                    if(v!=null) {
                        vertexBuffer.put(v.x).put(v.y).put(v.z);
                        normalBuffer.put(v.normalX).put(v.normalY).put(v.normalZ);

                        if (Options.toonEnabled) {
                            float toonV = 0.5f * (1.0f - Options.lighting.computeLight(v.normalX, v.normalY, v.normalZ));
                            toonBuffer.put(0.0f).put(toonV);

                            Vector2 spaCoord = new Vector2(v.normalX, v.normalY).add(new Vector2(1.0f, 1.0f)).scale(0.5f);
                            sphereBuffer.put(spaCoord.x).put(spaCoord.y);
                        }
                    }
                }

                vertexBuffer.rewind();
                normalBuffer.rewind();

                GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.vertexVbo);
                GL15.glBufferData(GL15.GL_ARRAY_BUFFER, vertexBuffer, GL15.GL_STATIC_DRAW);
                GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.normalVbo);
                GL15.glBufferData(GL15.GL_ARRAY_BUFFER, normalBuffer, GL15.GL_STATIC_DRAW);

                vertexBuffer = null;
                normalBuffer = null;

                if (Options.toonEnabled) {
                    toonBuffer.rewind();
                    sphereBuffer.rewind();

                    GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.toonVbo);
                    GL15.glBufferData(GL15.GL_ARRAY_BUFFER, toonBuffer, GL15.GL_STATIC_DRAW);
                    GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.sphereVbo);
                    GL15.glBufferData(GL15.GL_ARRAY_BUFFER, sphereBuffer, GL15.GL_STATIC_DRAW);

                    toonBuffer = null;
                    sphereBuffer = null;
                }
                handle.dirty = false;
            }
        }

        if (Options.toonEnabled) {
            // glActiveTextureARB selects the unit for texture state and glClientActiveTextureARB
            // the unit whose coordinate array the next glTexCoordPointer sets; both are switched
            // together per unit: 0 for the base UVs, 2 for toon, 3 for sphere.
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.uvVbo);
            // The pointer takes the buffer bound to GL_ARRAY_BUFFER at this moment, so the bind
            // must come first; stride is toByteOffset(2) = 8 bytes, one pair of floats, and 0L is
            // a byte offset into that buffer.
            GL11.glTexCoordPointer(2, GL11.GL_FLOAT, toByteOffset(2), 0L);

            // toon
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.toonVbo);
            GL11.glTexCoordPointer(2, GL11.GL_FLOAT, toByteOffset(2), 0L);

            // sphere
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);
            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);
            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.sphereVbo);
            GL11.glTexCoordPointer(2, GL11.GL_FLOAT, toByteOffset(2), 0L);
        } else {
            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.uvVbo);
            GL11.glTexCoordPointer(2, GL11.GL_FLOAT, toByteOffset(2), 0L);
        }

        // vertex
        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.vertexVbo);

        // The element-array binding does not affect the vertex pointer, which takes vertexVbo
        // bound just above; stride is toByteOffset(3) = 12 bytes.
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, handle.indexVbo);
        GL11.glVertexPointer(3, GL11.GL_FLOAT, toByteOffset(3), 0L);

        // normal
        GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, handle.normalVbo);
        GL11.glNormalPointer(GL11.GL_FLOAT, toByteOffset(3), 0L);

        PmdModel model = handle.model;
        ArrayList<MaterialData> ms = model.meshes.get(0).materials;

        // j counts indices already drawn, so each material starts at byte j × 4: with counts 30
        // and 12, the first draw starts at byte 0 and the second at byte 120.
        int j = 0;
        int loaded = 0;
        for (int i = 0; i < ms.size(); i++) {
            MaterialData m = ms.get(i);
            // Each material's texturePath is overwritten with path on every call.
            m.texturePath = path;
            // At most Options.maxTextureLoads materials per call have hasShadow switched from
            // false to true; ones already true do not count.
            if(!m.hasShadow) {
                if(loaded < Options.maxTextureLoads) {
                    m.hasShadow = true;
                    loaded++;
                }
            }
            setupMaterial(m, model);
            int count = (int) m.indexCount;
            GL11.glDrawElements(GL11.GL_TRIANGLES, count, GL11.GL_UNSIGNED_INT, j * 4); // sizeof GL_UNSIGNED_INT=4
            j += count;
            restoreTextureState(m, model);
            m.markTexturesUnused();
        }

        // Unbinds both buffers and turns the client arrays off so later drawing does not read this
        // handle's data.
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);
        GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
        // restoreTextureState last left unit 0 client-active, so this turns off unit 0's
        // coordinate array when at least one material was drawn.
        GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        // Toon mode also left the arrays of units 2 and 3 on.
        if (Options.toonEnabled) {
            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);
            GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        }
    }

    /**
     * Called after each material's draw. In toon mode it turns off unit 3 texturing for a material
     * with a sphere, then returns units 0, 2 and 3 to GL_MODULATE with coordinate arrays on and
     * buffer and texture unbound; it always leaves unit 0 client-active.
     */
    private void restoreTextureState(MaterialData m, PmdModel model) {
        if (Options.toonEnabled) {
            if (m.sphereName != null) {
                ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);

                GL11.glDisable(GL11.GL_TEXTURE_2D);
            }

            if (m.toonIndex > -1) {
            }
        }
        ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);

        if (Options.toonEnabled) {
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
            GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);

            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            // Binding GL_ARRAY_BUFFER to 0 does not detach the coordinate pointers render set,
            // since each pointer kept its buffer when set, so the next material still draws with
            // them.
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);

            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);

            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);

            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);

            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);

            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);
            GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);

            GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);

            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
            ARBMultitexture.glClientActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        }
    }

    /**
     * Called before each material's draw, with unit 0 selected first so the base color and texture
     * go there; with toon on, unit 2 gets the toon texture and unit 3 the sphere texture.
     */
    private void setupMaterial(MaterialData m, PmdModel model) {
        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);

        float fixL = 0.2f;
        // Each diffuse channel is raised by fixL: a diffuse of 0.5 is passed as 0.7, while alpha
        // is passed unchanged.
        GL11.glColor4f(m.diffuseR + fixL, m.diffuseG + fixL, m.diffuseB + fixL, m.diffuseAlphaCopy);

        if (m.textureName == null) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
        } else {
            // loadMainTexture's result decides whether unit 0 texturing is on; a false result
            // draws the material untextured.
            if(!m.loadMainTexture())GL11.glDisable(GL11.GL_TEXTURE_2D);
            else GL11.glEnable(GL11.GL_TEXTURE_2D);
        }

        if (Options.toonEnabled) {
            if (m.toonIndex > -1) {
                ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                // The wrap settings below are state of the texture bound on unit 2 after
                // loadToonTexture, so they must follow that call.
                m.loadToonTexture(model);
                GL11.glTexEnvf(GL11.GL_TEXTURE_ENV, GL13.GL_COMBINE_RGB, GL11.GL_ADD);
                // Set toon UV wrap mode to clamp
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);

                if(m.sphereName != null) {
                }
            }
        }

        if (Options.toonEnabled) {
            if (m.sphereName != null) {
                ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                m.bindSphereTexture();

                // GL_ADD makes unit 3 add the sphere texture onto the result of the earlier units.
                GL11.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_ADD);
            }
        }

        GL11.glMaterialf(GL11.GL_FRONT_AND_BACK, GL11.GL_SHININESS, m.specularPower);
        scratchBuffer.put(FloatBuffer.wrap(new float[]{}));

        // Toon materials light with the blend color as ambient and diffuse; others use their own
        // ambient, diffuse and specular. Every color takes diffuseAlphaCopy as alpha.
        if (Options.toonEnabled && m.toonIndex > -1) {
            // set lighting color = blend
            GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE, packColor(m.blendR, m.blendG, m.blendB, m.diffuseAlphaCopy));
            // set lighting specular = specular
            GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_SPECULAR, packColor(m.specularR, m.specularG, m.specularB, m.diffuseAlphaCopy));
        } else {
            GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT, packColor(m.ambientR, m.ambientG, m.ambientB, m.diffuseAlphaCopy));
            GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_DIFFUSE, packColor(m.diffuseR, m.diffuseG, m.diffuseB, m.diffuseAlphaCopy));
            GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_SPECULAR, packColor(m.specularR, m.specularG, m.specularB, m.diffuseAlphaCopy));
        }
        // Returns the active unit to 0 whenever the steps above may have switched it to 2 or 3.
        if (m.toonIndex > -1 || m.sphereName != null) ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
    }

    /**
     * Four floats of direct native-order memory, shared by every packColor call; each result must
     * be used before the next call, which the glMaterial calls do because they read it at once.
     */
    private FloatBuffer scratchBuffer = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * clear, put and flip leave position 0 and limit 4, the four values glMaterial reads.
     */
    private FloatBuffer packColor(float r, float g, float b, float alpha) {
        scratchBuffer.clear();
        scratchBuffer.put(FloatBuffer.wrap(new float[]{r, g, b, alpha}));
        scratchBuffer.flip();
        return scratchBuffer;
    }

    /**
     * glGetError reports one flag per call, so the loop keeps reading until GL_NO_ERROR, printing
     * each error's text to standard error.
     */
    private void checkGlErrors() {
        int errorValue = GL11.glGetError();

        while (errorValue != GL11.GL_NO_ERROR) {
            System.err.println(GLU.gluErrorString(errorValue));
            errorValue = GL11.glGetError();
        }
    }

    @Override
    public ShaderProgram getOptions() {
        return null;
    }

    /**
     * Turns a float count into bytes at 4 bytes per float: 2 gives 8, 3 gives 12.
     */
    private int toByteOffset(int elements) {
        return elements * 4;
    }
}
