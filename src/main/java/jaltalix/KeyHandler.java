/*
 * Creates and registers the mod's six key bindings and reacts to key input events. The four lean
 * keys and the kick key are kept in static fields for other code to read, while the menu binding
 * is stored on MenuKey, where the menu screen also checks it.
 */
package jaltalix;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

import org.lwjgl.input.Keyboard;

/**
 * The mod's keys. The lean keys are polled by PlayerTickHandler on each client tick; the menu key
 * is handled here and opens the menu while no screen is open, the kick key starts a kick.
 */
public class KeyHandler {
    public KeyHandler() {
        // The key codes are only defaults: the game lets a player rebind registered keys, so code
        // must go through the bindings and not the Keyboard constants.
        keyLeanRight = new KeyBinding("key.jaltalix.leanRight", Keyboard.KEY_RIGHT, "JaltaLix");
        keyLeanLeft = new KeyBinding("key.jaltalix.leanLeft", Keyboard.KEY_LEFT, "JaltaLix");
        keyLeanUp = new KeyBinding("key.jaltalix.leanUp", Keyboard.KEY_UP, "JaltaLix");
        keyLeanDown = new KeyBinding("key.jaltalix.leanDown", Keyboard.KEY_DOWN, "JaltaLix");
        MenuKey.keyBinding = new KeyBinding("key.jaltalix.menu", Keyboard.KEY_M, "JaltaLix");
        keyKick = new KeyBinding("key.jaltalix.kick", Keyboard.KEY_K, "JaltaLix");
        ClientRegistry.registerKeyBinding(keyLeanRight);
        ClientRegistry.registerKeyBinding(keyLeanLeft);
        ClientRegistry.registerKeyBinding(keyLeanUp);
        ClientRegistry.registerKeyBinding(keyLeanDown);
        ClientRegistry.registerKeyBinding(MenuKey.keyBinding);
        ClientRegistry.registerKeyBinding(keyKick);
        // Registering on the event bus is what makes onKeyInput run.
        MinecraftForge.EVENT_BUS.register(this);
    }
    public static KeyBinding keyKick;
    public static KeyBinding keyLeanDown;
    public static KeyBinding keyLeanLeft;
    public static KeyBinding keyLeanRight;
    public static KeyBinding keyLeanUp;

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        // The open menu closes itself on the same key (BaseScreen), so here it only opens.
        if (MenuKey.keyBinding.func_151468_f() && Minecraft.func_71410_x().field_71462_r == null) {
            MenuKey.menuOpen = true;
            ScreenOpener.open(new MenuScreen(null));
        }
        // PlayerTickHandler counts the kick's ticks from 0, hits on them and ends it.
        Character kicker = ClientController.instance.currentCharacter;
        // Pressing again during a kick is ignored, so idleTicks is not reset partway and the kick
        // runs to its end.
        if (keyKick.func_151468_f() && kicker != null && kicker.idleType != Character.IdleType.Kick) {
            kicker.idleType = Character.IdleType.Kick;
            kicker.idleTicks = 0;
        }
    }
}
