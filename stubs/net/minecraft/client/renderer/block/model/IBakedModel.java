// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.block.model;

public interface IBakedModel {
    ItemCameraTransforms func_177552_f();
}
