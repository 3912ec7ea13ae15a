package jaltalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import com.google.common.io.ByteStreams;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBMultitexture;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/** Needs a display: run under xvfb-run. */
public class RenderTest {
    private static final int SIZE = 64;
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private EntityPlayerSP player;

    @BeforeClass
    public static void openDisplay() throws Exception {
        Display.setDisplayMode(new DisplayMode(SIZE, SIZE));
        Display.create();
    }

    @AfterClass
    public static void closeDisplay() {
        Display.destroy();
    }

    @Before
    public void setUp() {
        Minecraft mc = new Minecraft(dir.getRoot());
        player = new EntityPlayerSP(new World());
        mc.field_71439_g = player;
        ModContainer.config = new ModContainer().new ModConfig();
        ModContainer.modsDirectory = dir.getRoot().getPath();
        ClientController.instance = new ClientController();
        Options.modEnabled = true;
        // One block wide on x, from the feet (-0.5) to 2.5 blocks up.
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(-1, 1, -0.5, 2.5, -10, 10);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glClearColor(0, 0, 0, 1);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
    }

    /** A 1 x 2 block quad (two triangles) facing the camera, with one material. */
    private Character character(float r, float g, float b, String texture) {
        float[][] corners = { { -5, 0 }, { 5, 0 }, { 5, 20 }, { -5, 20 } };
        Vertex[] vertices = new Vertex[4];
        for (int i = 0; i < 4; i++) {
            vertices[i] = new Vertex(corners[i][0], corners[i][1], 0, 0, 0, -1, i == 1 || i == 2 ? 1 : 0, i < 2 ? 1 : 0, 0, null, false);
        }
        ArrayList<Face> faces = new ArrayList<Face>();
        for (int[] t : new int[][] { { 0, 1, 2 }, { 0, 2, 3 } }) {
            Face f = new Face();
            f.vertexIndices = new ArrayList<Integer>(Arrays.asList(t[0], t[1], t[2]));
            faces.add(f);
        }
        ArrayList<MaterialData> materials = new ArrayList<MaterialData>();
        // The default toon 0 points at toon01.bmp, which the game folder lacks.
        materials.add(new MaterialData(r, g, b, 1, 0, 0, 0, 0, r, g, b, 0, true, 0, false, 6, texture));
        PmdModel model = new PmdModel();
        model.meshes.add(new MeshPart("body", null, vertices, faces, materials));
        model.boneNodes.add(new BoneNode(new Bone("root", "root", new float[3], -1, 0, 0, -1, null, -1, 0, null, null, null, 0), null));
        model.morphs = new ArrayList<Morph>();
        model.textureNames = new ArrayList<String>();
        Character c = new Character();
        c.model = model;
        c.textureName = "skin";
        ClientController.instance.characters.put(player.func_70005_c_(), c);
        return c;
    }

    private static int[] pixel(int x, int y) {
        ByteBuffer buf = BufferUtils.createByteBuffer(4);
        GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);
        return new int[] { buf.get(0) & 255, buf.get(1) & 255, buf.get(2) & 255 };
    }

    private boolean draw() {
        return RenderHooks.shouldCancelRender(player, 0, 0, 0, 0, 0);
    }

    @Test
    public void drawsTheModelInItsMaterialColour() {
        character(0.6f, 0.1f, 0.1f, null);
        assertTrue(draw());
        assertEquals(0, GL11.glGetError());
        // The renderer adds 0.2 to the diffuse colour: (0.8, 0.3, 0.3).
        assertColour(new int[] { 204, 76, 76 }, pixel(SIZE / 2, SIZE / 2));
        assertArrayEquals(new int[] { 0, 0, 0 }, pixel(2, SIZE / 2));
        assertArrayEquals(new int[] { 0, 0, 0 }, pixel(SIZE / 2, SIZE - 2));
    }

    @Test
    public void texturesLoadFromTheModsFolder() throws Exception {
        File folder = new File(dir.getRoot(), "JaltaLix/textures/skin");
        folder.mkdirs();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 4; i++) image.setRGB(i % 2, i / 2, 0xFF3366CC);
        javax.imageio.ImageIO.write(image, "png", new File(folder, "body.png"));
        character(0.8f, 0.8f, 0.8f, "body.png");
        draw();
        assertColour(new int[] { 0x33, 0x66, 0xCC }, pixel(SIZE / 2, SIZE / 2));
    }

    @Test
    public void heldItemAndElytraAreDrawnAtTheHandBones() {
        Character c = character(0.6f, 0.1f, 0.1f, null);
        c.model.mainHandBone = new BoneNode(new Bone("hand", "hand", new float[] { 7, 10, 0 }, -1, 0, 0, -1, null, -1, 0, null, null, null, 0), null);
        c.model.offHandBone = new BoneNode(new Bone("back", "back", new float[] { -7, 10, 0 }, -1, 0, 0, -1, null, -1, 0, null, null, null, 0), null);
        net.minecraft.item.Item item = new net.minecraft.item.Item();
        player.mainHand = new net.minecraft.item.ItemStack(item);
        player.field_71071_by.field_70460_b[2] = new net.minecraft.item.ItemStack(new net.minecraft.item.ItemElytra());
        assertTrue(draw());
        assertEquals(0, GL11.glGetError());
        // The hand bone is right of the body at chest height, the back bone left of it.
        int rgb = net.minecraft.client.renderer.RenderItem.colour(item);
        assertArrayEquals(new int[] { rgb >> 16, rgb >> 8 & 255, rgb & 255 }, pixel(SIZE - 6, SIZE / 2));
        assertArrayEquals(new int[] { 0x9C, 0x94, 0xB4 }, pixel(6, SIZE / 2 - 4));
    }

    @Test
    public void missingModelDrawsTheErrorPlaceholder() {
        // No character yet: the local player's is loaded from the config, whose model is absent.
        assertTrue(draw());
        assertTrue(ClientController.instance.getCharacter(player.func_70005_c_()).errorCode != -1);
        ByteBuffer buf = BufferUtils.createByteBuffer(SIZE * SIZE * 4);
        GL11.glReadPixels(0, 0, SIZE, SIZE, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);
        int green = 0;
        for (int i = 0; i < SIZE * SIZE; i++) {
            if (buf.get(i * 4) == 0 && buf.get(i * 4 + 1) == (byte) 255 && buf.get(i * 4 + 2) == 0) green++;
        }
        assertTrue("no green corner markers", green > 0);
        assertArrayEquals(new int[] { 0, 0, 0 }, pixel(SIZE / 2, SIZE / 2));
    }

    @Test
    public void placeholderPathsLeaveTheMatrixStackAsTheyFoundIt() {
        EntityPlayerSP other = new EntityPlayerSP(new World());
        other.name = "Alex"; // not the local player, so no character
        int depth = GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH);
        SteveRenderer.renderPlayer(other, 0, 0, 0, 0);
        SteveRenderer.renderPlayerOverlay(other, 0, 0, 0, 0);
        SteveRenderer.renderPlayerFaces(other, 0, 0, 0, 0);
        character(0.6f, 0.1f, 0.1f, null).state.loading = true;
        SteveRenderer.renderPlayerFaces(player, 0, 0, 0, 0);
        assertEquals(depth, GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH));
        assertEquals(0, GL11.glGetError());
    }

    @Test
    public void materialMorphWithoutTrackResetsEachOfItsMaterials() {
        Character c = character(0.6f, 0.1f, 0.1f, null);
        ArrayList<MaterialData> materials = c.model.meshes.get(0).materials;
        materials.add(new MaterialData(1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 0, false, -1, false, 6, null));
        materials.get(1).diffuseAlphaCopy = 0.3f;
        Morph fade = new Morph("fade", "", 0, 8, 1);
        fade.boneIndices = new ArrayList<Integer>(Arrays.asList(1));
        fade.flags = new ArrayList<Byte>(Arrays.asList((byte) 0));
        fade.positions = new ArrayList<float[]>(Arrays.asList(new float[4]));
        fade.opacity = 1;
        c.model.morphs.add(fade);
        SteveRenderer.updateMaterials(c, 0);
        assertEquals(1f, materials.get(1).diffuseAlphaCopy, 0f);
    }

    @Test
    public void toonPastTheTextureListBindsNothing() {
        MaterialData m = new MaterialData(1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 0, false, 3, false, 6, null);
        assertTrue(m.loadToonTexture(character(0.6f, 0.1f, 0.1f, null).model));
    }

    @Test
    public void deletedTextureGetsANewIdAndAnUnreadableOneIsSkipped() throws Exception {
        File folder = new File(dir.getRoot(), "t");
        folder.mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", new File(folder, "a.png"));
        Files.write(new File(folder, "bad.png").toPath(), "not an image".getBytes("US-ASCII"));
        TextureObject t = new TextureObject(new ResourceLocation("t/a.png"));
        t.loadImage();
        int id = t.getGlTextureId();
        t.deleteTexture();
        t.loadImage();
        assertTrue(t.getGlTextureId() != id);
        try {
            new TextureObject(new ResourceLocation("t/bad.png")).loadImage();
            fail();
        } catch (IOException e) {
            // unreadable, as a missing file is
        }
        new MaterialData(1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 0, false, -1, false, 6, null).bindTexture(new ResourceLocation("t/bad.png"));
        assertEquals(0, GL11.glGetError());
    }

    @Test
    public void paletteGroupsCanBeToldApart() {
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < i; j++) {
                assertTrue(i + " and " + j, ColorPalette.getPaletteColor(i).distance(ColorPalette.getPaletteColor(j)) > 40);
            }
        }
    }

    @Test
    public void toonCoordinateOfAFaceStaysOnItsRamp() {
        Vertex v = new Vertex(0, 0, 0, 0, 1, 0, 0, 0, 0, null, false);
        Face f = new Face();
        f.vertexIndices = new ArrayList<Integer>(Arrays.asList(0, 0, 0));
        f.resolveVertices(new Vertex[] { v });
        GL11.glBegin(GL11.GL_TRIANGLES);
        f.drawTextured();
        GL11.glEnd();
        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
        FloatBuffer coords = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(GL11.GL_CURRENT_TEXTURE_COORDS, coords);
        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        assertTrue(String.valueOf(coords.get(1)), coords.get(1) >= 0 && coords.get(1) <= 1);
    }

    @Test
    public void projectionReachesPastTheRenderDistance() {
        Minecraft.func_71410_x().field_71474_y.field_151451_c = 12;
        new ViewRenderer().applyProjection(1.0F, 2);
        FloatBuffer buf = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, buf);
        float far = buf.get(14) / (buf.get(10) + 1);
        assertTrue(String.valueOf(far), far >= 12 * 16);
    }

    @Test
    public void cameraMotionTurnsWithTheBodyYawOfThePartialTick() throws Exception {
        ClientController.instance.currentCharacter = character(0.6f, 0.1f, 0.1f, null);
        BoneKeyFrame key = new BoneKeyFrame();
        key.position = new Vector3();
        key.rotation = new Quaternion();
        Animation camera = new Animation();
        camera.interpolatedKeys = new ArrayList<BoneKeyFrame>(Arrays.asList(key));
        ClientController.instance.animation = camera;
        ModContainer.renderGlobalField = RenderGlobal.class.getDeclaredField("field_147595_R");
        player.field_70761_aq = 10; // the body turned from 0 to 10 degrees this tick
        new ViewRenderer().applyThirdPersonBack(0.5F, 2);
        FloatBuffer buf = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, buf);
        assertEquals(5, Math.toDegrees(Math.atan2(buf.get(8), buf.get(0))), 1e-3);
    }

    @Test
    public void switchedOffTheVanillaPlayerDraws() {
        character(0.6f, 0.1f, 0.1f, null);
        Options.modEnabled = false;
        assertFalse(draw());
        assertArrayEquals(new int[] { 0, 0, 0 }, pixel(SIZE / 2, SIZE / 2));
    }

    /** The stand-in class's bytes through the transformer LoadingPlugin names, as the launcher defines it. */
    private static Object patched(final String name, Object... args) throws Exception {
        LoadingPlugin plugin = new LoadingPlugin();
        plugin.injectData(Collections.<String, Object>singletonMap("runtimeDeobfuscationEnabled", Boolean.TRUE));
        IClassTransformer transformer = (IClassTransformer) Class.forName(plugin.getASMTransformerClass()[0]).newInstance();
        final byte[] bytes = transformer.transform(name, name, ByteStreams.toByteArray(RenderTest.class.getResourceAsStream("/" + name.replace('.', '/') + ".class")));
        Class<?> c = new ClassLoader(RenderTest.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(name, bytes, 0, bytes.length);
            }
        }.define();
        return c.getConstructors()[0].newInstance(args);
    }

    @Test
    public void leanKeysRollAndShiftTheView() throws Exception {
        Options.leanX = 0.5F;
        Options.leanY = 10;
        Object renderer = patched("net.minecraft.client.renderer.EntityRenderer", Minecraft.func_71410_x());
        renderer.getClass().getMethod("func_78479_a", float.class, int.class).invoke(renderer, 1.0F, 2);
        Options.leanX = Options.leanY = 0;
        FloatBuffer buf = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, buf);
        float[] p = new float[16];
        buf.get(p);
        // The perspective times a roll about z times a shift on x: column 0 is the rotated x axis.
        assertEquals(-0.5, p[12] / p[0], 1e-4);
        assertEquals(10, Math.toDegrees(Math.atan2(p[1] / Math.hypot(p[1], p[5]), p[0] / Math.hypot(p[0], p[4]))), 1e-3);
    }

    @Test
    public void firstPersonViewDrawsTheModelWhenAsked() throws Exception {
        ClientController.instance.currentCharacter = character(0.6f, 0.1f, 0.1f, null);
        new RenderPlayerHandler();
        WorldClient world = new WorldClient();
        world.addEntity(player);
        Minecraft.func_71410_x().field_71441_e = world;
        Object renderGlobal = patched("net.minecraft.client.renderer.RenderGlobal");
        Method renderEntities = renderGlobal.getClass().getMethod("func_180446_a", Entity.class, float.class);
        renderEntities.invoke(renderGlobal, player, 1.0F);
        assertArrayEquals(new int[] { 0, 0, 0 }, pixel(SIZE / 2, SIZE / 2));
        Options.drawFirstPerson = true;
        renderEntities.invoke(renderGlobal, player, 1.0F);
        Options.drawFirstPerson = false;
        // Lit as the game lights entities.
        assertColour(new int[] { 151, 57, 57 }, pixel(SIZE / 2, SIZE / 2));
    }

    private static void assertColour(int[] expected, int[] actual) {
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.toString(actual), expected[i], actual[i], 2);
        }
    }
}
