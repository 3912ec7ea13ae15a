package jaltalix;

import java.util.ArrayList;

public abstract class Renderer {
    public Renderer() {
    }
    public RenderHandle createHandle(RenderableModel a0) { return null; }
    public void disposeHandle(RenderHandle a0) {}
    public RenderOptions getCompositeProgram() { return null; }
    public RenderOptions getDefaultProgram() { return null; }
    public static Renderer getInstance() { return null; }
    public RenderOptions getOptions() { return null; }
    public RenderOptions getShadowProgram() { return null; }
    public boolean hasCompositeProgram() { return false; }
    public boolean hasShadowProgram() { return false; }
    public void render(String a0, RenderHandle a1, ArrayList<Bone2> a2, long a3, boolean a4, boolean a5, float a6, boolean a7) {}
}
