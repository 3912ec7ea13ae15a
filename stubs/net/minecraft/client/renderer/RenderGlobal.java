// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

public class RenderGlobal {
    /** displayListEntitiesDirty, set by the mod through reflection. */
    public boolean field_147595_R;
}
