package jaltalix;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import java.io.IOException;
import net.minecraft.network.PacketBuffer;

public abstract class CustomPacket {
    public CustomPacket() {
    }
    public void handle(ChannelHandlerContext a0, ByteBuf a1) {}
    public void process(ChannelHandlerContext a0, ByteBuf a1) {}
    public void read(ByteBuf a0) throws IOException {}
    public String readString(ByteBuf a0) { return null; }
    public void write(PacketBuffer a0) throws IOException {}
    public void writeString(String a0, PacketBuffer a1) {}
}
