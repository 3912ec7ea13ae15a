// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.common.gameevent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.relauncher.Side;

public class TickEvent extends Event {
    public final TickEvent.Phase phase;
    public final Side side;
    public final TickEvent.Type type;

    public TickEvent(TickEvent.Type type, Side side, TickEvent.Phase phase) {
        this.type = type;
        this.side = side;
        this.phase = phase;
    }

    public static enum Phase {
        START, END;
    }

    /** Posted before (START) and after (END) a player's tick, once per side. */
    public static class PlayerTickEvent extends TickEvent {
        public final EntityPlayer player;

        /**
         * Forge derives the side from the player's type; here the caller passes it.
         */
        public PlayerTickEvent(TickEvent.Phase phase, EntityPlayer player, Side side) {
            super(TickEvent.Type.PLAYER, side, phase);
            this.player = player;
        }
    }

    public static enum Type {
        PLAYER;
    }
}
