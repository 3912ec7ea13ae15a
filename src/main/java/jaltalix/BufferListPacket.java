/*
 * Carries a list of byte buffers on the wire as an int count followed by each buffer's raw bytes
 * back to back. Reading rebuilds the list by parsing that many PlayerData records from the stream
 * and turning each back into a buffer.
 */
package jaltalix;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.util.ArrayList;

import net.minecraft.network.PacketBuffer;

public class BufferListPacket   extends CustomPacket{
	public ArrayList<ByteBuf> buffers = new ArrayList<ByteBuf>();
	public ByteBuf cspMPlist = null;

	public BufferListPacket(ByteBuf buf) throws IOException{
		read(buf);
	}

	public BufferListPacket(ArrayList buffers){
		this.buffers = buffers;
	}

	@Override
	public void write(PacketBuffer buffer) throws IOException {
		buffer.writeInt(this.buffers.size());
		for(int i = 0; i < buffers.size(); i++){
			buffer.writeBytes(buffers.get(i));
		}
	}

	@Override
	public void read(ByteBuf buf) throws IOException {
		// Each entry is a PlayerData buffer, which delimits itself.
		int count = buf.readInt();
		for(int i = 0; i < count; i++){
			buffers.add(new PlayerData(buf).toBuffer());
		}
	}

	@Override
	public void handle(ChannelHandlerContext ctx, ByteBuf buf) {} 

	@Override
	public void process(ChannelHandlerContext ctx, ByteBuf buf) {
		try {
			// The cast throws ClassCastException unless the caller passes a PacketBuffer.
			write((PacketBuffer) buf);
		} catch (IOException e) {
			e.printStackTrace();	
		}
	}


}
