// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.EntityLivingBase;

/** No wing model: the wings are one flat grey-violet square hanging from the current origin. */
public class LayerElytra {
    public LayerElytra(RenderPlayer a0) {
    }

    /** doRenderLayer: a7 is the size of one model pixel; the square is 20 pixels wide and tall. */
    public void func_177141_a(EntityLivingBase a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7) {
        // Always drawn; the game draws wings only with an elytra in the chest slot.
        RenderItem.drawSquare(0x9C94B4, -10.0F * a7, 0.0F, 10.0F * a7, 20.0F * a7);
    }
}
