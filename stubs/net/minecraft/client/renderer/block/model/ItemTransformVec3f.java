// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.block.model;

import javax.vecmath.Vector3f;

/** The identity transform: unit scale. */
public class ItemTransformVec3f {
    /** scale */
    public Vector3f field_178363_d = new Vector3f(1.0F, 1.0F, 1.0F);
}
