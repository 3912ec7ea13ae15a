// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityHorse extends EntityLivingBase {
    public EntityHorse(World world) {
        super(world);
    }
}
