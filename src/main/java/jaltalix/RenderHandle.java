/*
 * Carries only the dirty flag for one model's GL data; dispose clears the flag and releases
 * nothing else.
 */
package jaltalix;

/**
 * A model's GL-side data. dirty is the one "new vertices" flag: skinning sets it, the upload in
 * Renderer.render clears it. It starts set, so the first frame uploads.
 */
public class RenderHandle {
    public boolean dirty = true;

    public RenderHandle() {
    }

    public void dispose() {
        dirty = false;
    }
}
