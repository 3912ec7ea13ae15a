// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.block.model;

/** The same identity transform for every view. */
public class ItemCameraTransforms {
    private final ItemTransformVec3f identity = new ItemTransformVec3f();

    /** getTransform */
    public ItemTransformVec3f func_181688_b(ItemCameraTransforms.TransformType a0) { return identity; }

    public static enum TransformType {
        /**
         * The game also has GUI, GROUND, HEAD and other view types.
         */
        NONE, THIRD_PERSON_RIGHT_HAND;
    }
}
