/*
 * Abstract drawing backend. Subclasses create and dispose per-model RenderHandles and draw a model
 * with its list of bone matrices. The base class holds the shared singleton and a fixed-function
 * program that it creates the first time it is asked for. By default it reports no shadow or
 * composite program and hands back that default program in their place.
 */
package jaltalix;

import java.util.ArrayList;

/**
 * Draws a Character's model. getInstance gives the one renderer, a VboModelRenderer, made on
 * first use; that first use must be on the GL thread, since its programs are GL objects.
 */
public abstract class Renderer {
    private static Renderer instance;

    /**
     * The fixed-function program: id 0, used when no shader is loaded.
     */
    private ShaderProgram defaultProgram;

    public Renderer() {
    }
    public abstract RenderHandle createHandle(RenderableModel model);
    public abstract void disposeHandle(RenderHandle handle);
    public abstract void render(String texturePath, RenderHandle handle, ArrayList<Matrix4> bones, long faceP, boolean bufferUpdated, boolean light, float lightValue, boolean specular);
    public abstract ShaderProgram getOptions();

    public static Renderer getInstance() {
        if (instance == null) instance = new VboModelRenderer();
        return instance;
    }

    public ShaderProgram getDefaultProgram() {
        if (defaultProgram == null) defaultProgram = new ShaderProgram(0);
        return defaultProgram;
    }

    /**
     * Subclasses with extra passes override these pairs. Callers should check the has method
     * first, because the getters fall back to the default program.
     */
    public boolean hasShadowProgram() { return false; }
    public ShaderProgram getShadowProgram() { return getDefaultProgram(); }
    public boolean hasCompositeProgram() { return false; }
    public ShaderProgram getCompositeProgram() { return getDefaultProgram(); }
}
