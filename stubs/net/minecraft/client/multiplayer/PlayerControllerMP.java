// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.multiplayer;

public class PlayerControllerMP {
    /** getBlockReachDistance: survival reach. */
    public float func_78757_d() { return 4.5F; }
}
