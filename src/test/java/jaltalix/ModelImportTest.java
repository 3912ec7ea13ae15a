/*
 * Builds model and image files byte by byte in a little-endian buffer and checks what the loaders
 * make of them. It covers a PMX model reached through the client's config, a PMD model read
 * straight from a stream, truncated and missing files, a reader mixing text lines with binary
 * values, and an RLE-compressed TGA image. The writers f, i, by, s, t and sj all append to the one
 * buffer b. bytes() copies out only what has been written, so each file must be written in order.
 * JUnit makes a fresh instance for each test, so b starts empty every time.
 */
package jaltalix;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * 4096 bytes holds every file written here; writing past it would throw
     * BufferOverflowException.
     */
    private final ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);

    private void f(float... v) { for (float x : v) b.putFloat(x); }
    private void i(int... v) { for (int x : v) b.putInt(x); }
    private void by(int... v) { for (int x : v) b.put((byte) x); }
    private void s(int... v) { for (int x : v) b.putShort((short) x); }
    /**
     * Text is a 4-byte byte count followed by UTF-16LE bytes, so an empty string is just a zero
     * count.
     */
    private void t(String x) { byte[] d = x.getBytes(Charset.forName("UTF-16LE")); i(d.length); b.put(d); }
    /**
     * Fixed-width text: MS932 bytes, cut or zero-padded to exactly n bytes.
     */
    private void sj(String x, int n) { b.put(Arrays.copyOf(x.getBytes(Charset.forName("MS932")), n)); }
    /**
     * Copies only up to the current position and leaves out the unused tail of the array.
     */
    private byte[] bytes() { return Arrays.copyOf(b.array(), b.position()); }

    private static final String[] BONES = {"センター", "左足", "左ひざ", "左足首", "左足ＩＫ"};
    /**
     * Parent index for each entry of BONES. -1 marks the root, and the last bone hangs from bone 0
     * rather than from the ankle.
     */
    private static final int[] PARENTS = {-1, 0, 1, 2, 0};

    /** Five bones (the last an IK on the ankle via knee and leg), 3 vertices, 2 materials, a vertex morph, a body. */
    private byte[] pmx() {
        b.put("PMX ".getBytes()); f(2f); by(8, 0, 0, 1, 1, 1, 1, 1, 1);
        t("モデル"); t(""); t("comment"); t("");
        // Three vertices, each followed by a different kind of weight; the test later expects
        // vertex 1 to read back as TwoBoneWeight and vertex 2 as SdefWeight.
        i(3);
        f(0, 0, 0, 0, 1, 0, 0, 0); by(0, 0); f(1);
        f(0, 5, 0, 0, 1, 0, 1, 0); by(1, 1, 2); f(0.25f, 1);
        f(0, 9, 0, 0, 1, 0, 1, 1); by(3, 2, 3); f(0.5f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Six indices make two triangles. Each material below claims three indices, so face 0 goes
        // to material 0 and face 1 to material 1.
        i(6); by(0, 1, 2, 2, 1, 0);
        // The backslash in the first path is expected to come back as a forward slash.
        i(2); t("tex\\a.png"); t("b.tga");
        i(2);
        for (int m = 0; m < 2; m++) {
            t("mat" + m); t(""); f(1, 1, 1, 1, 0, 0, 0, 5, 0, 0, 0); by(0x10); f(0, 0, 0, 1, 1);
            by(m, -1, 0, 1 - m, m); t(""); i(3);
        }
        // Bone heights come from 10 - 2k: 10, 8, 6, 4, 2. The knee (k = 2) therefore sits 6 - 8 =
        // -2 below its parent, which is the value read back from bindPosition.
        i(5);
        for (int k = 0; k < 5; k++) {
            t(BONES[k]); t(""); f(0, 10 - 2 * k, 0); by(PARENTS[k]); i(0);
            s(k == 4 ? 0x27 : 0x7); by(-1);
            // Only the last bone carries IK data. The test expects it as the IK target, bone 3 as
            // the effector, and the chain as bone 2 then bone 1, with only bone 2 left enabled.
            if (k == 4) { by(3); i(40); f(2f); i(2); by(2, 1); f(-3, 0, 0, 0, 0, 0); by(1, 0); }
        }
        // A single vertex morph that moves vertex 1 by (0, 1, 0).
        i(1); t("あ"); t(""); by(3, 1); i(1); by(1); f(0, 1, 0);
        i(0);
        i(1); t("body"); t(""); by(0, 2); s(0xFFFF); by(1); f(1, 2, 3, 0, 10, 0, 0, 0, 0, 1, 0, 0, 0, 0.5f); by(1);
        i(0);
        return bytes();
    }

    @Test
    public void localPlayerGetsThePmxModelNamedInTheConfig() throws Exception {
        File game = tmp.newFolder("game");
        File models = new File(game, "mods/JaltaLix/models");
        models.mkdirs();
        new Minecraft(game);
        // config is static, so these settings stay in place for any later test in the same run.
        ModContainer.config = new ModContainer().new ModConfig();
        ModContainer.config.playerName = "Alex";
        ModContainer.config.modelPath = "m.pmx";
        ModContainer.config.texturesPath = "skin";
        FileOutputStream out = new FileOutputStream(new File(models, "m.pmx"));
        out.write(pmx());
        out.close();

        ClientController cc = new ClientController();
        // Only the configured player name gets a character; any other name gives null.
        assertNull(cc.getCharacter("Steve"));
        Character c = cc.getCharacter("Alex");
        assertSame(c, cc.localCharacter);
        assertSame(c, cc.currentCharacter);
        // The failing loads in the truncated-file test give 2 and 1 instead.
        assertEquals(-1, c.errorCode);
        PmdModel m = c.model;
        assertEquals("モデル", m.modelName);
        assertEquals("skin", m.textureFolder);

        MeshPart mesh = m.meshes.get(0);
        assertTrue(mesh.vertices[1].boneWeight instanceof TwoBoneWeight);
        assertTrue(mesh.vertices[2].boneWeight instanceof SdefWeight);
        assertEquals(2, mesh.faces.size());
        assertEquals("tex/a.png", mesh.materials.get(0).textureName);
        assertTrue(mesh.materials.get(0).useDefaultToon);
        // A material's toon index points into the model's texture list, here at its second entry.
        assertEquals("b.tga", m.textureNames.get(mesh.materials.get(1).toonIndex));
        assertSame(mesh.faces.get(1), mesh.materials.get(1).faces.get(0));

        assertSame(m.boneNodes.get(0), m.hipBone);
        assertSame(m.boneNodes.get(3), m.leftFootBone);
        assertEquals(-2f, m.boneNodes.get(2).bindPosition.transform(new Vector3()).y, 0f);
        CcdSolver ik = m.ikChains.get(0);
        assertSame(m.boneNodes.get(4), ik.target);
        assertSame(m.boneNodes.get(3), ik.effector);
        assertEquals(Arrays.asList(m.boneNodes.get(2), m.boneNodes.get(1)), ik.chain);
        assertTrue(m.boneNodes.get(2).enabled);
        assertFalse(m.boneNodes.get(1).enabled);

        assertEquals(Integer.valueOf(1), m.morphs.get(0).indices.get(0));
        assertEquals(1f, m.morphs.get(0).offsets.get(0)[1], 0f);
        assertEquals(10f, m.rigidBodies.get(0).position.y, 0f);
        assertTrue(c.physicsDirty && c.physicsBodies == m.rigidBodies); // handed on to the physics world
        assertEquals(1, m.boneNodes.get(0).mode);
        assertEquals(1, m.bodyRecords.size());
    }

    @Test
    public void pmdResolvesSkinsThroughTheBaseAndBodiesRelativeToTheirBone() throws Exception {
        // PMD mixes fixed-width MS932 names with 2- and 4-byte counts, all written in file order.
        b.put("Pmd".getBytes()); f(1f); sj("ぴー", 20); sj("", 256);
        i(3);
        for (int k = 0; k < 3; k++) { f(0, k, 0, 0, 1, 0, 0, 0); s(0, 1); by(100, 0); }
        i(6); s(0, 1, 2, 2, 1, 0);
        i(2);
        // The texture field is split at the asterisk into a texture name and a sphere name, and
        // the test expects sphere mode 1 for it.
        f(1, 1, 1, 1, 5, 0, 0, 0, 0, 0, 0); by(0, 1); i(3); sj("a.bmp*s.sph", 20);
        f(1, 1, 1, 1, 5, 0, 0, 0, 0, 0, 0); by(255, 1); i(3); sj("b.tga", 20);
        s(5);
        for (int k = 0; k < 5; k++) { sj(BONES[k], 20); s(PARENTS[k], 0); by(k == 4 ? 2 : 0); s(0); f(0, 10 - 2 * k, 0); }
        // The stored angle limit 0.5 is expected to read back as maxAngle 2, four times the file
        // value.
        s(1); s(4, 3); by(2); s(40); f(0.5f); s(2, 1);
        s(2);
        // The first skin, base, lists vertices 0 and 2. The second skin's entry index 1 refers to
        // base entry 1, so it resolves to vertex 2.
        sj("base", 20); i(2); by(0); i(0); f(0, 0, 0); i(2); f(0, 2, 0);
        sj("あ", 20); i(1); by(3); i(1); f(0, 1, 0);
        by(0, 0); i(0);
        by(0);
        // Ten toon file names of 100 bytes each come before the rigid bodies.
        for (int k = 1; k <= 10; k++) sj(String.format("toon%02d.bmp", k), 100);
        // The body is attached to bone 1, whose head is at y = 8, and its stored y offset is 1. It
        // resolves to the absolute 9 that the test reads.
        i(1); sj("body", 20); s(1); by(0); s(0); by(0); f(1, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0); by(0);
        i(0);

        PmdModel m = ModelReader.read(new ByteArrayInputStream(bytes()), "skin");
        assertEquals("ぴー", m.modelName);
        MaterialData a = m.meshes.get(0).materials.get(0);
        assertEquals("a.bmp", a.textureName);
        assertEquals("s.sph", a.sphereName);
        assertEquals(1, a.sphereMode);
        assertTrue(a.useDefaultToon);
        assertEquals("左ひざ", m.boneNodes.get(2).name);
        assertEquals(2, m.boneNodes.get(4).type);
        assertEquals(2f, m.ikChains.get(0).maxAngle, 0f);
        assertTrue(m.boneNodes.get(2).enabled);
        assertEquals(Integer.valueOf(2), m.morphs.get(0).indices.get(0));
        assertEquals(9f, m.rigidBodies.get(0).position.y, 0f);
        assertEquals(1, m.bodyRecords.get(0).boneId);
    }

    @Test
    public void truncatedOrMissingFileSetsTheErrorCode() throws Exception {
        // Minecraft is created before ModContainer, so modsDirectory is expected to point inside
        // the temporary root.
        new Minecraft(tmp.getRoot());
        new ModContainer();
        File models = new File(ModContainer.modsDirectory, "JaltaLix/models");
        models.mkdirs();
        byte[] whole = pmx();
        FileOutputStream out = new FileOutputStream(new File(models, "cut.pmx"));
        // Only half the file is written, so reading runs out partway and gives error code 2; the
        // missing file below gives 1.
        out.write(whole, 0, whole.length / 2);
        out.close();

        Character c = new Character();
        new ClientController().loadModel(c, "cut.pmx", "");
        assertEquals(2, c.errorCode);
        // A failed load must still clear the loading flag.
        assertFalse(c.state.loading);
        new ClientController().loadModel(c, "none.pmx", "");
        assertEquals(1, c.errorCode);
    }

    @Test
    public void lineAndBinaryReadsShareOneStream() throws Exception {
        // A text line ending in CR LF, then a little-endian int. readLine must consume exactly
        // through the line end so that readInt sees all four bytes, and it returns null once the
        // stream is used up.
        b.put("name\r\n".getBytes("US-ASCII")); i(7);
        DataReader in = new DataReader(new ByteArrayInputStream(bytes()));
        assertEquals("name", in.readLine());
        assertEquals(7, in.readInt());
        assertNull(in.readLine());
    }

    @Test
    public void tgaRleWithBottomOriginIsFlipped() throws Exception {
        // 2x2, 32 bit, RLE: a run of two red pixels (bottom row), then two raw pixels (top row).
        by(0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0); s(2, 2); by(32, 8);
        by(0x81, 0, 0, 255, 255);
        by(0x01, 0, 255, 0, 255, 255, 0, 0, 128);
        // TGA pixels are stored as blue, green, red, alpha. Packet 0x81 repeats one pixel twice,
        // and packet 0x01 copies two raw pixels. The first row read is the bottom one, so it lands
        // at y = 1. The raw pixel (255, 0, 0, 128) becomes 0x800000FF.
        BufferedImage img = new TgaTextureObject(new ResourceLocation("x.tga")).readImage(new ByteArrayInputStream(bytes()));
        assertEquals(0xFFFF0000, img.getRGB(0, 1));
        assertEquals(0xFFFF0000, img.getRGB(1, 1));
        assertEquals(0xFF00FF00, img.getRGB(0, 0));
        assertEquals(0x800000FF, img.getRGB(1, 0));
    }
}
