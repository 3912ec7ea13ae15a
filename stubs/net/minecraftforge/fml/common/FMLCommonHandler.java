// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.common;

import net.minecraftforge.fml.relauncher.Side;

/**
 * Forge reports the running side; this stub always answers CLIENT.
 */
public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    /** This host is a client. */
    public Side getSide() { return Side.CLIENT; }

    public static FMLCommonHandler instance() { return INSTANCE; }
}
