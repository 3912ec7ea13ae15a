/*
 * Carries a playback request: user name, vmd name, md5, play-operation code, event code, ready
 * flag and session id, written and read in exactly that order, so both methods must change
 * together. The codes travel as raw ints and are mapped to the EventType and PlayOperation enums
 * only on demand by the getters, which return null for unknown codes.
 */
package jaltalix;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

import net.minecraft.network.PacketBuffer;

public class PlaybackPacket extends CustomPacket{
	public enum EventType {Begin(0), End(1), Cancel(2), Join(3), Start(4), Playing(5);

	private final int code;

	private EventType(int value) {
		code = value;
	}

	public int getCode() {
		return code;
	}};

	public enum PlayOperation {Play(0), Stop(1), SyncPlay(2);

	private final int code;

	private PlayOperation(int value) {
		code = value;
	}

	public int getCode() {
		return code;
	}};

	public String username = "";
	public String vmdName = "";
	public String md5 = "";
	public int playOperationCode = -1;

	public int eventCode = -1;
	/**
	 * Not part of the wire format; write and read leave it untouched.
	 */
	public long timestamp = 0;

	public boolean ready = false;
	public String sessionId = "";

	/**
	 * eventCode, ready and sessionId keep their defaults of -1, false and empty.
	 */
	public PlaybackPacket(String username, String vmdName, String md5, int playOperationCode){
		super();
		this.username = username;
		this.vmdName = vmdName;
		this.md5 = md5;
		this.playOperationCode = playOperationCode;
	}

	public PlaybackPacket(ByteBuf buf) throws IOException{
		read(buf);
	}

	/**
	 * Returns null for any code outside 0 to 5, including the default -1.
	 */
	public EventType getEventType(){
		// Codes are mapped by their literal values, matching each constant's code; adding a
		// constant means adding a case here.
		switch(eventCode){
		case 0: return EventType.Begin;
		case 1: return EventType.End;
		case 2: return EventType.Cancel;
		case 3: return EventType.Join;
		case 4: return EventType.Start;
		case 5: return EventType.Playing;
		}

		return null;
	}

	/**
	 * Returns null for any code outside 0 to 2, such as the default -1.
	 */
	public PlayOperation getPlayOperation(){
		switch(playOperationCode){
		case 0: return PlayOperation.Play;
		case 1: return PlayOperation.Stop;
		case 2: return PlayOperation.SyncPlay;
		}

		return null;
	}

	@Override
	public void write(PacketBuffer buffer) throws IOException {
		writeString(this.username, buffer);
		writeString(this.vmdName, buffer);
		writeString(this.md5, buffer);
		// The raw code is sent even when it matches no PlayOperation.
		buffer.writeInt(this.playOperationCode);
		buffer.writeInt(this.eventCode);
		buffer.writeBoolean(this.ready);
		writeString(this.sessionId, buffer);
	}

	@Override
	public void read(ByteBuf buf) throws IOException {
		this.username = readString(buf);
		this.vmdName = readString(buf);
		this.md5 = readString(buf);
		this.playOperationCode = buf.readInt();
		this.eventCode = buf.readInt();
		this.ready = buf.readBoolean();
		this.sessionId = readString(buf);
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
