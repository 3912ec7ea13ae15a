// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;

public class RenderHelper {
    private static final FloatBuffer COLOR = GLAllocation.func_74529_h(4);

    /** enableStandardItemLighting: the game's two fixed item lights. */
    public static void func_74519_b() {
        // These calls go straight to GL11, unlike the game's version, which goes through
        // GlStateManager, so the game's cached GL state is not updated by this stub.
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_LIGHT0);
        GL11.glEnable(GL11.GL_LIGHT1);
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
        light(GL11.GL_LIGHT0, 0.2F, 1.0F, -0.7F);
        light(GL11.GL_LIGHT1, -0.2F, 1.0F, 0.7F);
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, color(0.4F, 0.4F, 0.4F, 1.0F));
    }

    private static void light(int light, float x, float y, float z) {
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        GL11.glLight(light, GL11.GL_POSITION, color(x / len, y / len, z / len, 0.0F));
        GL11.glLight(light, GL11.GL_DIFFUSE, color(0.6F, 0.6F, 0.6F, 1.0F));
        GL11.glLight(light, GL11.GL_AMBIENT, color(0.0F, 0.0F, 0.0F, 1.0F));
        GL11.glLight(light, GL11.GL_SPECULAR, color(0.0F, 0.0F, 0.0F, 1.0F));
    }

    private static FloatBuffer color(float a, float b, float c, float d) {
        COLOR.clear();
        COLOR.put(a).put(b).put(c).put(d).flip();
        return COLOR;
    }
}
