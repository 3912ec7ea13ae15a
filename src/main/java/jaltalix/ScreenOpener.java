/*
 * Shows the given GUI screen through func_147108_a on the Minecraft singleton.
 */
package jaltalix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public class ScreenOpener {
    public static void open(GuiScreen screen) {
        Minecraft.func_71410_x().func_147108_a(screen);
    }
}
