/*
 * Carries a single int error code, sent as one four-byte int. Either constructor sets the code, so
 * the -1 default is replaced in both; process writes the packet into the given buffer, which must
 * be a PacketBuffer.
 */
package jaltalix;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

import net.minecraft.network.PacketBuffer;

public class ErrorPacket   extends CustomPacket{
	public int errorCode = -1;

	public ErrorPacket(int error){
		this.errorCode = error;
	}

	public ErrorPacket(ByteBuf buf) throws IOException{
		read(buf);
	}

	@Override
	public void write(PacketBuffer buffer) throws IOException {
		buffer.writeInt(this.errorCode);
	}

	@Override
	public void read(ByteBuf buf) throws IOException {
		this.errorCode = buf.readInt();
	}

	@Override
	public void handle(ChannelHandlerContext ctx, ByteBuf buf) {} 

	@Override
	public void process(ChannelHandlerContext ctx, ByteBuf buf) {
		try {
			write((PacketBuffer) buf);
		} catch (IOException e) {
			e.printStackTrace();	
		}
	}
}
