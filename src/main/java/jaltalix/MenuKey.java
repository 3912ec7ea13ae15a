/*
 * Static state shared by the menu key handling: the key binding and whether the menu is open.
 */
package jaltalix;

import net.minecraft.client.settings.KeyBinding;

public class MenuKey {
    public static KeyBinding keyBinding;
    public static boolean menuOpen;
}
