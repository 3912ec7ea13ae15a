// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityMob extends EntityLivingBase {
    public EntityMob(World world) {
        super(world);
    }
}
