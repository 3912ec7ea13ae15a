// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    /**
     * Unlike Forge, this never throws for an event that is not cancelable.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }

    public boolean isCanceled() { return canceled; }
}
