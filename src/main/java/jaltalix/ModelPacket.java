/*
 * Carries a model name, an md5 string, a visibility flag and three scale floats, in that order.
 * write replaces any null string with empty and a null scale with all 1.0, storing the substitute
 * on the object, so sending also changes the packet's fields; read always builds a fresh
 * three-element array.
 */
package jaltalix;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

import net.minecraft.network.PacketBuffer;

public class ModelPacket  extends CustomPacket{
	public String modelName = "";
	public String md5 = "";
	public boolean visible = true;
	public float[] scale = {1.0f, 1.0f, 1.0f};

	public ModelPacket(){}

	/**
	 * visible is left at its default of true.
	 */
	public ModelPacket(String modelName, String md5, float[] scale) throws IOException{
		this.modelName = modelName;
		this.md5 = md5;
		this.scale = scale;
	}
	
	public ModelPacket(ByteBuf buf) throws IOException{
		read(buf);
	}

	@Override
	public void write(PacketBuffer buffer) throws IOException {
		if(modelName == null) modelName = "";
		writeString(modelName, buffer);
		if(md5 == null) md5 = "";
		writeString(md5, buffer);
		buffer.writeBoolean(visible);
		if(scale == null) scale = new float[]{1.0f, 1.0f, 1.0f};
		// Only the first three entries are sent; a scale array shorter than three throws
		// ArrayIndexOutOfBoundsException.
		buffer.writeFloat(scale[0]);
		buffer.writeFloat(scale[1]);
		buffer.writeFloat(scale[2]);
	}

	@Override
	public void read(ByteBuf buf) throws IOException {
		this.modelName = readString(buf);
		this.md5 = readString(buf);
		this.visible = buf.readBoolean();
		float[] buf_scale = new float[3];
		buf_scale[0] = buf.readFloat();
		buf_scale[1] = buf.readFloat();
		buf_scale[2] = buf.readFloat();
		this.scale = buf_scale;
	}

	@Override
	public void handle(ChannelHandlerContext ctx, ByteBuf buf) { } 

	@Override
	public void process(ChannelHandlerContext ctx, ByteBuf buf) {
		try {
			write((PacketBuffer) buf);
		} catch (IOException e) {
			e.printStackTrace();	
		}
	}
}
