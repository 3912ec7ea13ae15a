// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityCreeper extends EntityMob {
    public EntityCreeper(World world) {
        super(world);
    }
}
