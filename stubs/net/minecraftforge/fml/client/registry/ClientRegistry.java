// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

/**
 * Unlike Forge, which adds the key to the game settings' key list, this does nothing.
 */
public class ClientRegistry {
    /** Nothing to do here: a KeyBinding counts its presses from construction on. */
    public static void registerKeyBinding(KeyBinding key) {}
}
