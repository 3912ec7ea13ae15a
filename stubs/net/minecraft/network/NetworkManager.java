// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.network;

import io.netty.channel.embedded.EmbeddedChannel;

/** A connection with no peer: what is written stays in the channel's outbound queue. */
public class NetworkManager {
    private final EmbeddedChannel channel = new EmbeddedChannel();

    public EmbeddedChannel channel() { return channel; }
}
