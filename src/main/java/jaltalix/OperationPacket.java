/*
 * Pairs an Add, Remove or Modify code with a byte payload: write sends the code as an int and then
 * the payload's readable bytes, and read takes the int and then everything left in the buffer.
 * With no length prefix, the payload must come last in the message.
 */
package jaltalix;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

import net.minecraft.network.PacketBuffer;

public class OperationPacket   extends CustomPacket{
	public ByteBuf cspMP = null;
	public enum Operation {Add(0), Remove(1), Modify(2);

	private final int value;

	private Operation(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}};
	public Operation operation = null;

	public OperationPacket(ByteBuf cspMP, Operation op) throws IOException {
		this.cspMP = cspMP;
		this.operation = op;
	}
	
	public OperationPacket(ByteBuf cspMP, int op) throws IOException {
		this.cspMP = cspMP;
		// An op outside 0 to 2 matches no case and leaves operation null.
		switch(op){
		case 0: this.operation = Operation.Add; break;
		case 1: this.operation = Operation.Remove; break;
		case 2: this.operation = Operation.Modify; break;
		}
	}

	public OperationPacket(ByteBuf buf) throws IOException {
		read(buf);
	}

	@Override
	public void write(PacketBuffer buffer) throws IOException {
		buffer.writeInt(operation.getValue());
		// Writing a copy leaves cspMP's own reader index unchanged, so the packet can be written
		// again.
		buffer.writeBytes(cspMP.copy());
	}

	@Override
	public void read(ByteBuf buf) throws IOException {
		int op = buf.readInt();
		for(Operation o : Operation.values()){
			if(o.getValue() == op) this.operation = o;
		}
		this.cspMP = buf.readBytes(buf.readableBytes());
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
