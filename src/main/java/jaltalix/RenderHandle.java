package jaltalix;

public class RenderHandle {
    public RenderHandle() {
    }
    public boolean dirty;
    public boolean updated;
    public void dispose() {}
}
