/*
 * Gives FML the class names it asks for, and stores what FML reports in static fields that the
 * rest of the mod reads after loading.
 */
package jaltalix;

import java.io.File;
import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * The core-mod plugin FML loads first. It names the class transformer and ModContainer as the mod
 * container, and keeps what FML hands it: where the mod was loaded from, whether the game's names
 * are obfuscated at run time, and whether the shaders mod is on the class path.
 */
public class LoadingPlugin implements IFMLLoadingPlugin {
    public static boolean coreModActive;
    public static File modLocation;
    public static boolean obfuscated;
    public static boolean shadersModPresent;

    public String[] getASMTransformerClass() {
        // Full class names as strings; renaming either class without changing these would stop it
        // from loading.
        return new String[] { "jaltalix.asm.CoreTransformer" };
    }

    public String getModContainerClass() {
        return "jaltalix.ModContainer";
    }

    public String getSetupClass() {
        // null: no setup class is used, and likewise no access transformer below.
        return null;
    }

    public void injectData(Map<String, Object> data) {
        // FML hands the data only to a plugin it has loaded, so from here the core mod is active.
        modLocation = (File) data.get("coremodLocation");
        // Boolean.TRUE.equals gives false when the entry is missing or is not a Boolean.
        obfuscated = Boolean.TRUE.equals(data.get("runtimeDeobfuscationEnabled"));
        coreModActive = true;
        try {
            // Probing by name avoids any link to the shaders mod; a missing class only sets the
            // flag to false.
            Class.forName("shadersmod.client.Shaders");
            shadersModPresent = true;
        } catch (ClassNotFoundException e) {
            shadersModPresent = false;
        }
    }

    public String getAccessTransformerClass() {
        return null;
    }
}
