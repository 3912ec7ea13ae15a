// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.entity;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.world.World;

/** The local player; the host sets its connection. */
public class EntityPlayerSP extends AbstractClientPlayer {
    public EntityPlayerSP(World world) {
        super(world);
    }

    /** connection */
    public NetHandlerPlayClient field_71174_a;
}
