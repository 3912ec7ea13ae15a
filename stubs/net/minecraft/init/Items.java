// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_179564_cE = new Item();
    /** shield */
    public static final Item field_185159_cQ = new Item();
}
