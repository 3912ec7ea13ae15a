// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class RenderItem {
    public void func_184392_a(ItemStack a0, EntityLivingBase a1, ItemCameraTransforms.TransformType a2, boolean a3) {}
    public IBakedModel func_184393_a(ItemStack a0, World a1, EntityLivingBase a2) { return null; }
}
