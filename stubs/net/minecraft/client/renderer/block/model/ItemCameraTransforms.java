// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.block.model;

public class ItemCameraTransforms {
    public ItemTransformVec3f func_181688_b(ItemCameraTransforms.TransformType a0) { return null; }

    public static enum TransformType {
        NONE, THIRD_PERSON_RIGHT_HAND;
    }
}
