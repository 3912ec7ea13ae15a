package jaltalix;

public class RenderOptions {
    public void applyLight(double a0, double a1, double a2) {}
    public void bindToonTexture(int a0) {}
    public void bindUniformBuffer(int a0) {}
    public int getProgramId() { return 0; }
    public void release() {}
}
