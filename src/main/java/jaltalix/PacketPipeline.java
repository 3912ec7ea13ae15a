/*
 * Turns outgoing CustomPacket objects into byte buffers and incoming buffers back into packets. It
 * uses a class table that both sides must fill in the same order. The calls must go in this order:
 * initialize, then register for each packet class, then load. sendPacket installs this handler on
 * a connection the first time that connection is used, then writes the packet through it.
 */
package jaltalix;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketBuffer;

/**
 * The mod's packet channel. Each registered packet class gets its index in registration order as
 * discriminator, and a packet travels as [discriminator byte][payload]. One instance serves every
 * connection, so it keeps no per-packet state.
 */
@ChannelHandler.Sharable
public class PacketPipeline extends MessageToMessageCodec<ByteBuf, CustomPacket> {
    private static final String CHANNEL = "jaltalix";

    private List<Class<? extends CustomPacket>> packets = new ArrayList<Class<? extends CustomPacket>>();

    public PacketPipeline() {
    }

    /**
     * Replaces the table with a fresh mutable list, which also undoes an earlier load.
     */
    public void initialize() {
        packets = new ArrayList<Class<? extends CustomPacket>>();
    }

    // Freezes the table: a register after this throws.
    public void load() {
        packets = Collections.unmodifiableList(packets);
    }

    public void register(Class<? extends CustomPacket> cls) {
        packets.add(cls);
    }

    // Called from the FrameBuilder thread as well; the codec goes on the connection the first time.
    public void sendPacket(NetworkManager manager, CustomPacket packet) {
        Channel channel = manager.channel();
        // The lock stops two threads from both finding no handler and both adding it. Netty
        // rejects a second addLast that uses a name already present.
        synchronized (this) {
            if (channel.pipeline().get(CHANNEL) == null)
                channel.pipeline().addLast(CHANNEL, this);
        }
        channel.writeAndFlush(packet);
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, CustomPacket packet, List<Object> out) throws Exception {
        int id = packets.indexOf(packet.getClass());
        if (id < 0)
            throw new IllegalArgumentException("Unregistered packet " + packet.getClass().getName());
        // Every packet's process casts the buffer to PacketBuffer.
        PacketBuffer buf = new PacketBuffer(ctx.alloc().buffer());
        // writeByte keeps only the low 8 bits and decode reads the value back as 0..255, so at
        // most 256 registered classes can be told apart.
        buf.writeByte(id);
        packet.process(ctx, buf);
        out.add(buf);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf buf, List<Object> out) throws Exception {
        // A discriminator past the end of the table makes get throw IndexOutOfBoundsException.
        Class<? extends CustomPacket> cls = packets.get(buf.readUnsignedByte());
        CustomPacket packet;
        try {
            // Each packet class needs a public constructor taking a ByteBuf. That constructor
            // receives the buffer already positioned past the discriminator; otherwise
            // getConstructor throws NoSuchMethodException.
            packet = cls.getConstructor(ByteBuf.class).newInstance(buf);
        } catch (InvocationTargetException e) {
            // Unwrapping passes the constructor's own exception on to Netty. If the cause is an
            // Error, the wrapper is rethrown instead.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        packet.handle(ctx, buf);
        out.add(packet);
    }
}
