/*
 * Drives the client and server tick handler, key handler, ray targeting, model copies, the physics
 * world and the worker thread. A world, a player and entities are built directly in the test.
 * setUp puts the local player at field_70163_u 64 and registers one character with an empty
 * PmdModel as the current character. It also resets the static lean and enable options that the
 * tests change. Each test then runs PlayerTickHandler ticks or calls a component directly and
 * checks the resulting static or character state.
 */
package jaltalix;

import static org.junit.Assert.*;

import jaltalix.asm.ASMPointer;
import jaltalix.jni.CS_Bullet;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameplayTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Minecraft mc;
    private WorldClient world = new WorldClient();
    private EntityPlayerSP player = new EntityPlayerSP(world);
    private Character c = new Character();
    private PlayerTickHandler handler = new PlayerTickHandler();

    @Before
    public void setUp() {
        mc = new Minecraft(tmp.getRoot());
        mc.field_71439_g = player;
        mc.field_71441_e = world;
        player.field_70163_u = 64;
        ModContainer.config = new ModContainer().new ModConfig();
        ClientController.instance = new ClientController();
        ClientController.instance.currentCharacter = c;
        // The character is registered under the player's name as well as set as current, so both
        // lookups find the same one.
        ClientController.instance.characters.put(player.func_70005_c_(), c);
        c.model = new PmdModel();
        Options.leanX = Options.leanY = 0;
        Options.modEnabled = true;
    }

    private void tick(Side side, TickEvent.Phase phase) {
        handler.onPlayerTick(new TickEvent.PlayerTickEvent(phase, player, side));
    }

    private EntityLivingBase mob(double z) {
        return place(new EntityLivingBase(world), z);
    }

    private <E extends EntityLivingBase> E place(E e, double z) {
        e.field_70163_u = 64;
        e.field_70161_v = z;
        world.addEntity(e);
        return e;
    }

    private static BoneNode bone(String name, float y, int parent) {
        return new BoneNode(new Bone(name, name, new float[] { 0, y, 0 }, parent, 0, 0, -1, null, -1, 0, null, null, null, 0), null);
    }

    @Test
    public void leanKeysStopAtTheBounds() {
        new KeyHandler();
        for (int i = 0; i < 80; i++) KeyHandler.keyLeanRight.press();
        for (int i = 0; i < 120; i++) KeyHandler.keyLeanDown.press();
        // 80 and 120 presses with 200 ticks go past the limits, so the lean must stop at maxLeanX
        // and at -maxLeanY for the downward key.
        for (int i = 0; i < 200; i++) tick(Side.CLIENT, TickEvent.Phase.START);
        assertEquals(Options.maxLeanX, ASMPointer.getLeanX(), 0);
        assertEquals(-Options.maxLeanY, ASMPointer.getLeanY(), 0);
    }

    @Test
    public void kickHitsInFrontNotBehindAndEnds() {
        EntityLivingBase front = mob(1.5), behind = mob(-3);
        player.field_70177_z = 30;
        c.idleType = Character.IdleType.Kick;
        c.idleTicks = 11;
        tick(Side.CLIENT, TickEvent.Phase.END); // tick 12, a hit tick
        assertEquals(30, player.field_70761_aq, 0);
        player.field_70177_z = 0;
        EntityPlayerMP other = new EntityPlayerMP(world); // another player, where the local one stands
        other.name = "Alex";
        other.field_70163_u = 64;
        // A server tick for another player standing in the same spot must leave front at full
        // health.
        handler.onPlayerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, other, Side.SERVER));
        assertEquals(20, front.health, 0);
        tick(Side.SERVER, TickEvent.Phase.START);
        // The local player's server tick on a hit tick damages only the entity in front, gives it
        // a positive field_70179_y, and plays exactly one sound.
        assertTrue(front.health < 20 && front.field_70179_y > 0);
        assertEquals(20, behind.health, 0);
        assertEquals(1, world.playedSounds.size());
        // Fourteen more client ticks run the kick past its end, so idleType goes back to None.
        for (int i = 0; i < 14; i++) tick(Side.CLIENT, TickEvent.Phase.END);
        assertEquals(Character.IdleType.None, c.idleType);
    }

    @Test
    public void kickKeyStartsAKickTheTicksRun() {
        KeyHandler keys = new KeyHandler();
        EntityLivingBase front = mob(1.5);
        KeyHandler.keyKick.press();
        keys.onKeyInput(new InputEvent.KeyInputEvent());
        for (int i = 0; i < 12; i++) tick(Side.CLIENT, TickEvent.Phase.END);
        KeyHandler.keyKick.press(); // no new start while kicking
        keys.onKeyInput(new InputEvent.KeyInputEvent());
        tick(Side.SERVER, TickEvent.Phase.START); // tick 12 hits
        assertTrue(front.health < 20);
        for (int i = 0; i < 14; i++) tick(Side.CLIENT, TickEvent.Phase.END);
        assertEquals(Character.IdleType.None, c.idleType);
    }

    @Test
    public void standingStillPlaysAnIdleMotion() throws Exception {
        ModContainer.modsDirectory = tmp.getRoot().getPath();
        File f = new File(tmp.getRoot(), "JaltaLix/Animations/idle.vmd");
        f.getParentFile().mkdirs();
        byte[] vmd = new byte[54 + 111]; // header and one bone key at frame 256
        System.arraycopy("Vocaloid Motion Data 0002".getBytes("US-ASCII"), 0, vmd, 0, 25);
        // Byte 50 is the low byte of the little-endian bone count, giving 1. The frame number sits
        // at bytes 69 to 72, so byte 70 gives 1 << 8 = 256. The file ends after this key, so the
        // morph and camera sections are read as empty.
        vmd[50] = 1;
        vmd[70] = 1;
        Files.write(f.toPath(), vmd);
        // With autoSwitch 3, after field_70169_q also becomes 1, the next two ticks leave None and
        // the third starts the idle motion.
        Options.autoSwitch = 3;
        player.field_70167_r = 64;
        c.model.morphs = new ArrayList<Morph>();
        tick(Side.CLIENT, TickEvent.Phase.END);
        tick(Side.CLIENT, TickEvent.Phase.END);
        player.field_70165_t = 1; // moved: the count starts again
        tick(Side.CLIENT, TickEvent.Phase.END);
        player.field_70169_q = 1;
        tick(Side.CLIENT, TickEvent.Phase.END);
        tick(Side.CLIENT, TickEvent.Phase.END);
        assertEquals(Character.IdleType.None, c.idleType);
        tick(Side.CLIENT, TickEvent.Phase.END);
        Options.autoSwitch = 0;
        ClientController.instance.frameBuilder.stopThread();
        assertEquals(Character.IdleType.Idles, c.idleType);
        assertEquals("idle.vmd", c.getAnimationNames()[0]);
    }

    @Test
    public void raycastTakesTheNearestEntityBeforeTheBlock() {
        // field_74320_O is the field SrgNameMap maps from thirdPersonView.
        mc.field_71474_y.field_74320_O = 1;
        c.model.data = new Object();
        // The block spans z 3.5 to 4, so the entity at 4.3 lies behind it even though it comes
        // first in the list.
        world.blocks.add(new AxisAlignedBB(-1, 64, 3.5, 1, 67, 4));
        mob(4.3); // behind the block, first in list order
        mob(3.0);
        EntityMob near = place(new EntityMob(world), 1.5);
        mob(2.5); // last in list order
        // The nearest entity in front of the block wins whatever the list order: 1.5 beats 2.5 and
        // 3.0.
        assertSame(near, RayTarget.findTargetEntity(1.0F));
        assertTrue(RayTarget.entityHit && RayTarget.hasHit && RayTarget.mobHit);
        RayTarget.raycastTarget(1.0F);
        // The hit point is on the entity's near face: its z minus half of field_70130_N.
        assertEquals(1.5 - near.field_70130_N / 2, RayTarget.hitVec.field_72449_c, 1e-6);
        assertTrue(RayTarget.mobHit);
    }

    @Test
    public void raycastMeasuresFromTheEyesWhenLookingDown() {
        mc.field_71474_y.field_74320_O = 1;
        c.model.data = new Object();
        player.field_70125_A = 45;
        mob(1.5); // its face is 1.7 along the look, nearer the feet than the near one
        world.blocks.add(new AxisAlignedBB(-1, 60, 0.9, 1, 66, 1)); // 1.27 along the look
        EntityMob near = place(new EntityMob(world), 0.6); // its face is 0.42 along the look
        assertSame(near, RayTarget.findTargetEntity(1.0F));
        RayTarget.raycastTarget(1.0F);
        assertEquals(0.3, RayTarget.hitVec.field_72449_c, 1e-6);
        mc.field_71439_g = null; // no world loaded: no view entity
        // With no player set, raycastTarget must return without throwing.
        RayTarget.raycastTarget(1.0F);
    }

    @Test
    public void saveWritesBodiesAndJointsBigEndian() throws Exception {
        c.model.boneNodes.add(bone("b", 2, -1));
        BodyRecord key = new BodyRecord();
        key.offset = 7;
        key.posY = 0.5F;
        key.groupId = 9;
        Joint joint = new Joint();
        joint.startFrame = 2.9F;
        joint.shearToZ = -1;
        c.model.bodyRecords = new ArrayList<BodyRecord>();
        c.model.bodyRecords.add(key);
        c.model.joints = new ArrayList<Joint>();
        c.model.joints.add(joint);
        File f = tmp.newFile("save.bin");
        new DataWriter(c.model).save(f);
        // The file is a 4-byte body count, one 72-byte body, a 4-byte joint count and one 104-byte
        // joint.
        assertEquals(4 + 72 + 4 + 104, f.length());
        DataInputStream in = new DataInputStream(new FileInputStream(f));
        // DataInputStream reads big-endian, so these reads check the byte order the writer uses.
        assertEquals(1, in.readInt());
        assertEquals(7, in.readInt());
        in.skipBytes(12);
        assertEquals(0, in.readFloat(), 0);
        assertEquals(2.5F, in.readFloat(), 0); // moved by the bone's position
        in.skipBytes(4 * 11);
        assertEquals(9, in.readInt());
        assertEquals(1, in.readInt());
        // startFrame 2.9 comes back as the int 2.
        assertEquals(2, in.readInt());
        in.skipBytes(4 + 4 * 23);
        assertEquals(-1, in.readFloat(), 0);
        in.close();
    }

    @Test
    public void customHookAnswersFromTheCharacter() {
        assertTrue(ASMPointer.isCustomEnabled());
        c.errorCode = 1;
        // errorCode 1 on the current character turns the hook's answer to false.
        assertFalse(ASMPointer.isCustomEnabled());
    }

    @Test
    public void copiedModelPosesOnItsOwn() {
        PmdModel m = c.model;
        m.boneNodes.add(bone("root", 0, -1));
        m.boneNodes.add(bone("arm", 1, 0));
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(1);
        m.ikChains.add(new CcdSolver(m.boneNodes.get(0), m.boneNodes.get(1), 1, 1, ids, new ArrayList<BoneNode>(), 0, 1));
        m.morphs = new ArrayList<Morph>();
        Item item = new Item();
        ModelEntry copy = m.createCopy(item, "a.pmx", "tex");
        // Turning the copy's arm must leave the original's arm at w 1, so the two models share no
        // bone nodes.
        copy.boneNodes.get(1).localRotation.set(0, 0.7071F, 0, 0.7071F);
        assertEquals(1, m.boneNodes.get(1).localRotation.w, 0);
        // The copy's IK chain refers to the copy's own arm, not the original's.
        assertSame(copy.boneNodes.get(1), copy.ikChains.get(0).chain.get(0));
        copy.bodies.add(copy.boneNodes.get(1));
        c.addModel(copy);
        // Adding the copy registers its item and puts its body bone into the original model's
        // physicsBones; removing it undoes both.
        assertTrue(c.containsItem(item) && m.physicsBones.contains(copy.boneNodes.get(1)));
        Options.mergeEntries = true; // the worker reads the entry's morphs too
        ClientController.instance.interpolator.applyFloatKeys(c, new MorphKeyFrame[0]);
        Options.mergeEntries = false;
        c.removeModel(copy);
        assertFalse(c.containsItem(item) || m.physicsBones.contains(copy.boneNodes.get(1)));
    }

    @Test
    public void physicsWorldTakesAndDropsModels() {
        Options.physicsEnabled = true;
        ClientController.instance.bullet = new CS_Bullet();
        FrameBuilder fb = new FrameBuilder();
        c.physicsDirty = true;
        c.physicsBodies = new Object();
        fb.add(c);
        // physicsDirty makes this step put the character's model and bodies into the world.
        fb.stepPhysics();
        assertSame(c.model, ClientController.instance.physicsWorld.models.get(0));
        assertSame(c.physicsBodies, ClientController.instance.physicsWorld.bodies.get(0));
        c.settings.disabled = true;
        fb.markDirty();
        // A disabled character is dropped on the next step after markDirty.
        fb.stepPhysics();
        assertTrue(ClientController.instance.physicsWorld.models.isEmpty());
        Options.physicsEnabled = false;
    }

    @Test
    public void workerStopsAndStartsAgain() throws Exception {
        FrameBuilder fb = new FrameBuilder();
        for (int run = 0; run < 2; run++) {
            // Threads are listed before each start, so the worker found by name is the one just
            // started. The second round checks that a stopped builder can start again.
            ArrayList<Thread> before = new ArrayList<Thread>(Thread.getAllStackTraces().keySet());
            fb.startThread();
            Thread worker = null;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals("CSmod AP-Thread") && !before.contains(t)) worker = t;
            }
            assertNotNull(worker);
            fb.stopThread();
            // The two-second join makes a worker that does not stop fail the assert instead of
            // hanging the test.
            worker.join(2000);
            assertFalse(worker.isAlive());
        }
    }

    @Test
    public void physicsRebuildAddsANewModelOnce() {
        Options.physicsEnabled = true;
        ClientController.instance.bullet = new CS_Bullet();
        FrameBuilder fb = new FrameBuilder();
        c.physicsDirty = true; // a switched model, while a removal marked the world dirty
        fb.add(c);
        fb.markDirty();
        fb.stepPhysics();
        // Both dirty flags set together must add the model only once.
        assertEquals(1, ClientController.instance.physicsWorld.models.size());
        Options.physicsEnabled = false;
    }
}
