// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.util;

public class Session {
    private final String username;

    public Session(String username) {
        this.username = username;
    }

    /** getUsername */
    public String func_111285_a() { return username; }
}
