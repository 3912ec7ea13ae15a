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
    private RenderOptions defaultProgram;

    public Renderer() {
    }
    public abstract RenderHandle createHandle(RenderableModel model);
    public abstract void disposeHandle(RenderHandle handle);
    public abstract void render(String texturePath, RenderHandle handle, ArrayList<Bone2> bones, long faceP, boolean bufferUpdated, boolean light, float lightValue, boolean specular);
    public abstract RenderOptions getOptions();

    public static Renderer getInstance() {
        if (instance == null) instance = new VboModelRenderer();
        return instance;
    }

    public RenderOptions getDefaultProgram() {
        if (defaultProgram == null) defaultProgram = new RenderOptions(0);
        return defaultProgram;
    }

    public boolean hasShadowProgram() { return false; }
    public RenderOptions getShadowProgram() { return getDefaultProgram(); }
    public boolean hasCompositeProgram() { return false; }
    public RenderOptions getCompositeProgram() { return getDefaultProgram(); }
}
