// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {

    @Retention(RetentionPolicy.RUNTIME)
    public static @interface EventHandler {
    }
}
