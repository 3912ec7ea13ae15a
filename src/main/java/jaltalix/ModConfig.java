package jaltalix;

import net.minecraft.client.settings.KeyBinding;

public class ModConfig {
    public static KeyBinding keyBinding;
    public static boolean menuOpen;
}
