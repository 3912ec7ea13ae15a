package jaltalix;

import net.minecraft.client.gui.GuiScreen;

public class ScreenOpener {
    public static void open(GuiScreen a0) {}
}
