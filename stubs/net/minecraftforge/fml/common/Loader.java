// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.common;

import java.util.HashSet;
import java.util.Set;

public class Loader {
    /** Mod ids the host declares loaded. */
    public static final Set<String> loadedMods = new HashSet<String>();

    public static boolean isModLoaded(String modId) { return loadedMods.contains(modId); }
}
