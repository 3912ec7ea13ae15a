// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.network;

import java.nio.ByteOrder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;

/**
 * Like the game's PacketBuffer, every call goes to the wrapped buffer, indices included, so
 * writing through it fills the wrapped buffer. Netty's SwappedByteBuf forwards every call; over a
 * little-endian view of the buffer it swaps twice, which keeps the big-endian byte order.
 */
public class PacketBuffer extends SwappedByteBuf {
    public PacketBuffer(ByteBuf wrapped) {
        super(wrapped.order(ByteOrder.LITTLE_ENDIAN));
    }
}
