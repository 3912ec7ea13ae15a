package jaltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Objects;
import net.minecraft.client.Minecraft;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketBuffer;
import org.junit.Before;
import org.junit.Test;

public class PacketTest {
    private PacketPipeline registry;
    private NetworkManager connection;

    @Before
    public void setUp() {
        // Registered by ModContainer.Init, as the game starts the mod.
        new Minecraft(new File("target"));
        new ModContainer().Init(null);
        registry = ModContainer.registry;
        registry.load();
        connection = new NetworkManager();
    }

    private static PlayerData player(String name) {
        PlayerData d = new PlayerData(name, false);
        d.displayName = "名前";
        d.skinUrl = "http://skin";
        d.capeVisible = false;
        d.tint = new float[] {0.5f, 0.25f, 2f};
        return d;
    }

    // Built anew per call: BufferListPacket.write consumes its buffers.
    private static CustomPacket[] packets() throws Exception {
        ModelPacket model = new ModelPacket("model.pmd", "abc", new float[] {1f, 2f, 3f});
        model.visible = false;
        ArrayList<ByteBuf> list = new ArrayList<ByteBuf>();
        list.add(player("a").toBuffer());
        list.add(player("b").toBuffer());
        PlaybackPacket playback = new PlaybackPacket("user", "dance.vmd", "ef", 2);
        playback.eventCode = PlaybackPacket.EventType.Playing.getCode();
        playback.ready = true;
        playback.sessionId = "s1";
        FlagsPacket flags = new FlagsPacket();
        flags.label = "label";
        flags.secondFlag = false;
        flags.flags[0] = true; // slots 0 and 1 mirror the named flags once written
        flags.flags[1] = false;
        flags.flags[7] = true;
        return new CustomPacket[] {model, new BufferListPacket(list),
            new OperationPacket(player("c").toBuffer(), OperationPacket.Operation.Remove),
            playback, new ErrorPacket(7), flags};
    }

    private static void assertFieldsEqual(Object want, Object got) throws Exception {
        for (Field f : want.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers()))
                assertTrue(want.getClass().getSimpleName() + "." + f.getName(), Objects.deepEquals(f.get(want), f.get(got)));
        }
    }

    @Test
    public void everyPacketArrivesAsItsBytesAndDecodesEqual() throws Exception {
        CustomPacket[] sent = packets();
        CustomPacket[] expected = packets();
        for (int i = 0; i < sent.length; i++) {
            registry.sendPacket(connection, sent[i]);
            ByteBuf wire = connection.channel().readOutbound();
            PacketBuffer want = new PacketBuffer(Unpooled.buffer());
            want.writeByte(i);
            packets()[i].write(want);
            assertEquals(want, wire);

            connection.channel().writeInbound(wire);
            CustomPacket got = connection.channel().readInbound();
            assertEquals(sent[i].getClass(), got.getClass());
            assertFieldsEqual(expected[i], got);
            if (got instanceof PlaybackPacket) assertEquals(PlaybackPacket.EventType.Playing, ((PlaybackPacket) got).getEventType());
        }
        OperationPacket op = (OperationPacket) expected[2];
        assertFieldsEqual(player("c"), new PlayerData(op.cspMP));
    }

    @Test
    public void stringLengthPastReadableBytesIsRefused() throws Exception {
        registry.sendPacket(connection, new ModelPacket("model.pmd", "abc", new float[] {1f, 1f, 1f}));
        ByteBuf wire = connection.channel().readOutbound();
        wire.setInt(1, Integer.MAX_VALUE);
        try {
            connection.channel().writeInbound(wire);
            fail();
        } catch (DecoderException e) {
            assertTrue(e.getCause() instanceof IndexOutOfBoundsException);
        }
    }
}
