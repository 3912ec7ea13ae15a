// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    /** Posted after a key press was counted on the key bindings. */
    public static class KeyInputEvent extends InputEvent {
    }
}
