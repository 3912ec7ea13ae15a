// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.EntityLivingBase;

public class LayerElytra {
    public LayerElytra(RenderPlayer a0) {
    }
    public void func_177141_a(EntityLivingBase a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7) {}
}
