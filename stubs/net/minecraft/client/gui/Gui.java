// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.gui;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class Gui {
    public Gui() {
    }

    /** OPTIONS_BACKGROUND */
    public static final ResourceLocation field_110325_k = new ResourceLocation("textures/gui/options_background.png");

    /** drawRect: fills the rectangle with an ARGB colour. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >> 24 & 255) / 255.0F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3d(Math.min(left, right), Math.max(top, bottom), 0.0D);
        GL11.glVertex3d(Math.max(left, right), Math.max(top, bottom), 0.0D);
        GL11.glVertex3d(Math.max(left, right), Math.min(top, bottom), 0.0D);
        GL11.glVertex3d(Math.min(left, right), Math.min(top, bottom), 0.0D);
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
        // Resets the colour to opaque white, whereas the game's drawRect leaves it at the fill
        // colour.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
