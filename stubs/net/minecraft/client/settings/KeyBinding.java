// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

/** Counts presses: the host calls press() (or onTick by key code), isPressed consumes one. */
public class KeyBinding {
    private static final List<KeyBinding> ALL = new ArrayList<KeyBinding>();

    private final String description;
    private final String category;
    private int keyCode;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
        ALL.add(this);
    }

    public void press() {
        ++pressTime;
    }

    /** onTick: presses every binding on this key code. */
    public static void func_74507_a(int keyCode) {
        // Every binding on the code is pressed; the game presses only the one binding it maps to
        // that code.
        for (KeyBinding k : ALL) {
            if (k.keyCode == keyCode) k.press();
        }
    }

    /** getKeyCode */
    public int func_151463_i() { return keyCode; }

    /** isPressed: true once per press not yet consumed. */
    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        --pressTime;
        return true;
    }

    /** isKeyDown */
    public boolean func_151470_d() { return pressTime > 0; }
}
