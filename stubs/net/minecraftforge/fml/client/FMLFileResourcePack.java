// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.client;

public class FMLFileResourcePack {
}
