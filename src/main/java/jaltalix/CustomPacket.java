/*
 * Declares the four hooks each packet type must supply and shares PlayerData's string encoding, so
 * both sides read the same bytes.
 */
package jaltalix;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import java.io.IOException;
import net.minecraft.network.PacketBuffer;

/**
 * Base of the packets PacketPipeline carries. process writes the payload into the registry's
 * buffer; a received packet is built through its (ByteBuf) constructor and then given to handle.
 */
public abstract class CustomPacket {
    public CustomPacket() {
    }

    public abstract void handle(ChannelHandlerContext ctx, ByteBuf buf);

    public abstract void process(ChannelHandlerContext ctx, ByteBuf buf);

    public abstract void read(ByteBuf buf) throws IOException;

    public abstract void write(PacketBuffer buffer) throws IOException;

    // Same wire form as PlayerData: an int byte length, then the UTF-8 bytes.
    public String readString(ByteBuf buf) {
        // Delegating keeps a single string format; a change in PlayerData changes it for every
        // packet too.
        return PlayerData.readString(buf);
    }

    public void writeString(String s, PacketBuffer buffer) {
        PlayerData.writeString(s, buffer);
    }
}
