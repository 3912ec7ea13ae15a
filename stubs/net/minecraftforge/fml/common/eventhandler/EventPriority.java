// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.common.eventhandler;

/** In calling order. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST;
}
