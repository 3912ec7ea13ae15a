// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.util;

public class SoundEvent {
    private final ResourceLocation soundName;

    public SoundEvent(ResourceLocation soundName) {
        this.soundName = soundName;
    }

    /** getSoundName */
    public ResourceLocation func_187503_a() { return soundName; }
}
