// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.common;

import java.io.File;

public class DummyModContainer {
    private final ModMetadata md;

    public DummyModContainer(ModMetadata md) {
        this.md = md;
    }

    public Class<?> getCustomResourcePackClass() { return null; }

    public ModMetadata getMetadata() { return md; }

    public String getModId() { return md.modId; }

    public File getSource() { return null; }

    /** Returning true asks FML to post the lifecycle events on the given bus. */
    public boolean registerBus(com.google.common.eventbus.EventBus bus, LoadController controller) { return false; }
}
