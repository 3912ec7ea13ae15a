// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.client.model;

import javax.vecmath.Matrix4f;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import org.apache.commons.lang3.tuple.Pair;

public interface IPerspectiveAwareModel extends IBakedModel {
    Pair<? extends IBakedModel,Matrix4f> handlePerspective(ItemCameraTransforms.TransformType a0);
}
