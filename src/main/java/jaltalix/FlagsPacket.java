/*
 * Carries a label string followed by 32 booleans, one byte each. firstFlag and secondFlag mirror
 * slots 0 and 1: write copies them into the array before sending, overwriting whatever those slots
 * held, and read copies the received slots back into them.
 */
package jaltalix;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

import net.minecraft.network.PacketBuffer;

public class FlagsPacket   extends CustomPacket{
	public boolean[] flags = new boolean[32];
	public String label = "";
	public boolean firstFlag = true;
	public boolean secondFlag = true;
	public FlagsPacket(){}
	public FlagsPacket(ByteBuf buf) throws IOException{ 
		read(buf);
	}

	@Override
	public void write(PacketBuffer buffer) throws IOException {
		writeString(label, buffer);
		// Slots 2 to 31 are sent exactly as set in flags; the switch only touches indexes 0 and 1.
		for(int i=0; i<flags.length; i++){
			switch(i){
			case 0: flags[i] = firstFlag; break;
			case 1: flags[i] = secondFlag; break;
			}
		}
		for(boolean flag : flags){
			buffer.writeBoolean(flag);
		}
	}

	@Override
	public void read(ByteBuf buf) throws IOException {
		label = readString(buf);
		for(int i=0; i<flags.length; i++){
			flags[i] = buf.readBoolean();
		}
		for(int i=0; i<flags.length; i++){
			switch(i){
			case 0: firstFlag = flags[i]; break;
			case 1: secondFlag = flags[i]; break;
			}
		}
	}

	@Override
	public void handle(ChannelHandlerContext ctx, ByteBuf buf) {

	} 

	@Override
	public void process(ChannelHandlerContext ctx, ByteBuf buf) {
		try {
			write((PacketBuffer) buf);
		} catch (IOException e) {
			e.printStackTrace();	
		}
	}

}
