// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.item;

public class ItemStack {
    public Item func_77973_b() { return null; }
}
