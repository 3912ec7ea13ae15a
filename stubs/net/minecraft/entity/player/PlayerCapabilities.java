// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75100_b;
}
