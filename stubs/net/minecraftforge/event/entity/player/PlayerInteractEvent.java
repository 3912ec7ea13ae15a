// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;

public class PlayerInteractEvent extends PlayerEvent {
    /**
     * Carries only the player, not Forge's hand, position and face.
     */
    public PlayerInteractEvent(EntityPlayer player) {
        super(player);
    }
}
