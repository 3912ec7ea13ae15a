// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.entity.player;

import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    public EntityPlayerMP(World world) {
        super(world);
    }
}
