/*
 * Holds one player's name, display name, skin URL, guest and cape flags and a three-float tint,
 * and turns them into a ByteBuf and back. toBuffer and readFrom must keep the same order: three
 * length-prefixed strings, two booleans, three floats. The buffer constructor fills every field
 * through readFrom, while the other sets only name and guest and leaves the rest at their
 * defaults.
 */
package jaltalix;

import com.google.common.base.Charsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.PacketBuffer;

public class PlayerData
{
	public String name = "";
	public String displayName = "";
	public String skinUrl = "";

	public boolean guest = true;
	public boolean capeVisible = true;

	/**
	 * Each component defaults to 1; readFrom overwrites this array in place.
	 */
	public float[] tint = {1.0f, 1.0f, 1.0f};

	public EntityPlayerMP player = null;

	public PlayerData(String name, boolean guest)
	{
		this.name = name;
		this.guest = guest;
	}

	public PlayerData(ByteBuf buf)
	{
		readFrom(buf);
	}

	public ByteBuf toBuffer()
	{
		ByteBuf buf = new PacketBuffer(Unpooled.buffer());
		writeString(name, buf);
		// A null displayName is replaced by "" in the field itself, since getBytes in writeString
		// would throw on null.
		if (displayName == null)
			displayName = "";
		writeString(displayName, buf);
		writeString(skinUrl, buf);

		buf.writeBoolean(guest);
		buf.writeBoolean(capeVisible);

		buf.writeFloat(tint[0]);
		buf.writeFloat(tint[1]);
		buf.writeFloat(tint[2]);
		return buf;
	}
	
	private void readFrom(ByteBuf buf)
	{
		name = readString(buf);
		displayName = readString(buf);
		skinUrl = readString(buf);

		guest = buf.readBoolean();
		capeVisible = buf.readBoolean();

		tint[0] = buf.readFloat();
		tint[1] = buf.readFloat();
		tint[2] = buf.readFloat();
	}
	
	// Strings are written as an int byte length followed by UTF-8 bytes
	public static void writeString(String s, ByteBuf buf)
	{
		byte[] bytes = s.getBytes(Charsets.UTF_8);
		
		buf.writeInt(bytes.length);
		buf.writeBytes(bytes);
	}
	
	public static String readString(ByteBuf buf)
	{
		int arrayLength = buf.readInt();
		// Checked before allocating, so a length of 100 with 40 bytes left throws instead of
		// creating a 100-byte array or reading past the data.
		if (arrayLength < 0 || arrayLength > buf.readableBytes())
			throw new IndexOutOfBoundsException("String length " + arrayLength + " exceeds readable bytes " + buf.readableBytes());
		byte[] bytes = new byte[arrayLength];
		buf.readBytes(bytes);
		return new String(bytes, Charsets.UTF_8);
	}
}
