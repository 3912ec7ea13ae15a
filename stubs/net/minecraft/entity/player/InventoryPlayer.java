// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

/** Armour is what the host or a test puts in the slots; nothing in hand. */
public class InventoryPlayer {
    /** armorInventory: 0 boots .. 3 helmet */
    public ItemStack[] field_70460_b = new ItemStack[4];

    /** getCurrentItem */
    public ItemStack func_70448_g() { return null; }
}
