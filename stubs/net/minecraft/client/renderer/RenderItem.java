// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

/**
 * No item models: every item gets one plain model with identity transforms, and is drawn as a
 * flat square of its own colour, one unit wide around the origin, so it shows where it is held.
 */
public class RenderItem {
    private final IBakedModel model = new PlainModel();

    /** renderItem: the square in the current matrix; the view and hand are ignored. */
    public void func_184392_a(ItemStack a0, EntityLivingBase a1, ItemCameraTransforms.TransformType a2, boolean a3) {
        drawSquare(colour(a0.func_77973_b()), -0.5F, -0.5F, 0.5F, 0.5F);
    }

    /** getItemModel */
    public IBakedModel func_184393_a(ItemStack a0, World a1, EntityLivingBase a2) { return model; }

    /** The square's colour, 0xRRGGBB, picked from the item's identity; each channel is 128 or more. */
    public static int colour(Item item) {
        int h = System.identityHashCode(item) * 0x9E3779B1;
        // Masking, then setting each channel's top bit: low 24 bits of 0x12F3A4 give 0x92F3A4.
        return (h & 0x7F7F7F) | 0x808080;
    }

    /** An unlit, untextured, two-sided square in the z = 0 plane; GL state is restored after. */
    public static void drawSquare(int rgb, float x0, float y0, float x1, float y1) {
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glColor4ub((byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, (byte) 255);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3f(x0, y0, 0.0F);
        GL11.glVertex3f(x1, y0, 0.0F);
        GL11.glVertex3f(x1, y1, 0.0F);
        GL11.glVertex3f(x0, y1, 0.0F);
        GL11.glEnd();
        GL11.glPopAttrib();
    }

    private static class PlainModel implements IBakedModel {
        private final ItemCameraTransforms transforms = new ItemCameraTransforms();

        /** getItemCameraTransforms */
        public ItemCameraTransforms func_177552_f() { return transforms; }
    }
}
