// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.item;

public enum EnumAction {
    BLOCK, DRINK, EAT;
}
