// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class AbstractClientPlayer extends EntityPlayer {
    public AbstractClientPlayer(World world) {
        super(world);
    }
}
