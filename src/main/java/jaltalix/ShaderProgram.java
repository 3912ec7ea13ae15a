/*
 * Wraps one GL program id. Every GL call here is skipped for id 0, the fixed-function pipeline, so
 * a single type serves both cases.
 */
package jaltalix;

import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;

/**
 * A GL program the model is drawn with. Id 0 is the fixed-function pipeline, used where no shader
 * is loaded.
 */
public class ShaderProgram {
    private final int programId;

    public ShaderProgram(int programId) {
        this.programId = programId;
    }

    public int getProgramId() {
        return programId;
    }

    /**
     * Called with the entity's eye position once the program is in use. The host has already set
     * the lightmap for that spot, which is all the fixed-function pipeline reads.
     */
    public void applyLight(double x, double y, double z) {
    }

    /**
     * Binds the toon ramp of the given index on the toon texture unit.
     */
    public void bindToonTexture(int index) {
        // ToonShaderManager.instance must already exist; RenderHooks.shouldCancelRender creates it
        // before the first draw.
        ToonShaderManager.instance.bindToonTexture(index);
    }

    public void bindUniformBuffer(int uboId) {
        // Binds uboId to uniform-buffer binding point 0.
        if (programId != 0) GL30.glBindBufferBase(GL31.GL_UNIFORM_BUFFER, 0, uboId);
    }

    public void release() {
        if (programId != 0) GL20.glDeleteProgram(programId);
    }
}
