package jaltalix;

import net.minecraft.client.settings.KeyBinding;

public class HandlerS {
    public HandlerS() {
    }
    public static KeyBinding keyLeanDown;
    public static KeyBinding keyLeanLeft;
    public static KeyBinding keyLeanRight;
    public static KeyBinding keyLeanUp;
}
