// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.item;

public class Item {
    /**
     * Null here; the game's Item answers EnumAction.NONE.
     */
    public EnumAction func_77661_b(ItemStack a0) { return null; }
    public boolean func_77662_d() { return false; }
}
