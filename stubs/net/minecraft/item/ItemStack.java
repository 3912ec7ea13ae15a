// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.item;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /** getItem */
    public Item func_77973_b() { return item; }
}
