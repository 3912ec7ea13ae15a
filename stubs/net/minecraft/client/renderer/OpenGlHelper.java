// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;

/** Forwards to LWJGL. */
public class OpenGlHelper {
    /** defaultTexUnit */
    public static int field_77478_a = GL13.GL_TEXTURE0;

    /** glBlendFunc with separate alpha factors */
    public static void func_148821_a(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        // No GL 1.4 support check here; the game falls back to plain glBlendFunc when it is
        // missing.
        GL14.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
    }

    /** setActiveTexture */
    public static void func_77473_a(int texture) {
        GL13.glActiveTexture(texture);
    }
}
