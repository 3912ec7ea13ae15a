// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.block.model;

import javax.vecmath.Vector3f;

public class ItemTransformVec3f {
    public Vector3f field_178363_d;
}
