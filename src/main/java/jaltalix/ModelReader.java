/*
 * Parses a model by reading every field in file order through one DataReader, which never seeks,
 * so a field that is not kept must still be read. read picks the format from the signature;
 * readPmx or readPmd then fills parallel lists (bones with boneTypes, bodies with bodyModes and
 * bodyRecords), and finish turns them into the PmdModel. Each ModelReader is used once, since read
 * creates it and its lists fill in a single pass. PMX fields whose width comes from the header go
 * through index and vertexIndex, and PMD fixed-width strings go through sjis.
 */
package jaltalix;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads a PMX (2.0/2.1) or PMD (1.0) model file into a PmdModel. The records are read into the
 * file's record classes first (Vertex, Face, PmxMaterial/MaterialData, Bone, IkChain, Morph,
 * ModelPart, Joint); finish() then builds the bone nodes, solvers and named bones from them.
 * Coordinates stay as in the file.
 */
public class ModelReader {
    /**
     * MS932 is the Windows form of Shift-JIS and decodes every PMD string.
     */
    private static final Charset SJIS = Charset.forName("MS932");
    private static final Charset UTF16 = Charset.forName("UTF-16LE");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private DataReader in;
    private boolean pmd;
    private boolean utf8;
    /**
     * Set from the PMX header: addVec4 is the number of extra vec4 values per vertex, and the
     * other five are index widths of 1, 2 or 4 bytes.
     */
    private int addVec4, vertexSize, textureSize, materialSize, boneSize, morphSize, bodySize;

    private PmdModel model = new PmdModel();
    private Vertex[] vertices;
    private ArrayList<Face> faces = new ArrayList<Face>();
    private ArrayList<MaterialData> materials = new ArrayList<MaterialData>();
    private ArrayList<Bone> bones = new ArrayList<Bone>();
    /**
     * One entry per bone, in bone order: the PMD bone type as read, or for PMX 2 for an IK bone, 1
     * for a movable bone and 0 otherwise, so finish sees the same numbers for both formats.
     */
    private ArrayList<Integer> boneTypes = new ArrayList<Integer>();
    private ArrayList<IkChain> chains = new ArrayList<IkChain>();
    private ArrayList<Morph> morphs = new ArrayList<Morph>();
    private ArrayList<String> textureNames = new ArrayList<String>();
    private ArrayList<ModelPart> bodies = new ArrayList<ModelPart>();
    /**
     * One mode per body, in body order; finish copies each onto the node of the body's bone.
     */
    private ArrayList<Integer> bodyModes = new ArrayList<Integer>();
    private ArrayList<Joint> joints = new ArrayList<Joint>();
    private ArrayList<BodyRecord> bodyRecords = new ArrayList<BodyRecord>();

    public static PmdModel read(File file, String textureFolder) throws IOException {
        InputStream stream = new FileInputStream(file);
        // The stream is closed even when parsing throws.
        try {
            return read(stream, textureFolder);
        } finally {
            stream.close();
        }
    }

    /**
     * The kind is taken from the signature ("PMX " or "Pmd"). A file that ends early throws
     * EOFException rather than reading the masked 0xFF bytes of DataReader as data.
     */
    public static PmdModel read(InputStream stream, String textureFolder) throws IOException {
        ModelReader r = new ModelReader();
        // Both read paths throw at end of stream; a read of zero bytes that returns -1 is left
        // alone, so only a read that wanted data fails.
        r.in = new DataReader(new FilterInputStream(stream) {
            public int read() throws IOException {
                int b = super.read();
                if (b < 0) throw new EOFException();
                return b;
            }

            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                if (n < 0 && len > 0) throw new EOFException();
                return n;
            }
        });
        // Both signatures are tested on three bytes; PMX has a fourth signature byte, consumed at
        // once, while PMD goes straight to its version float.
        String magic = new String(r.in.readBytes(0, 3), "ISO-8859-1");
        if (magic.equals("PMX")) {
            r.in.readByte();
            r.readPmx();
        } else if (magic.equals("Pmd")) {
            r.pmd = true;
            r.readPmd();
        } else {
            throw new IOException("Not a PMX or PMD file");
        }
        r.finish(textureFolder);
        return r.model;
    }

    // ---------------------------------------------------------------- PMX

    private void readPmx() throws IOException {
        // The version float is read and ignored, so 2.0 and 2.1 files are parsed the same way.
        in.readFloat();
        int n = in.readUnsignedByte();
        byte[] g = in.readBytes(0, n);
        // The globals bytes are: g[0] text encoding (1 for UTF-8, anything else UTF-16LE), g[1]
        // extra vec4 count, g[2] to g[7] the vertex, texture, material, bone, morph and body index
        // widths; any further globals are read and ignored.
        utf8 = g[0] == 1;
        addVec4 = g[1];
        vertexSize = g[2];
        textureSize = g[3];
        materialSize = g[4];
        boneSize = g[5];
        morphSize = g[6];
        bodySize = g[7];
        // Four texts follow: name, English name, comment, English comment; only the first and
        // third are kept.
        model.modelName = text();
        text();
        model.comment = text();
        text();

        vertices = new Vertex[in.readInt()];
        for (int i = 0; i < vertices.length; i++) {
            // Position, normal and UV, eight floats in the order Vertex takes them.
            float[] p = floats(8);
            // Extra UV values are read and dropped; with addVec4 = 2 this skips 8 floats.
            floats(addVec4 * 4);
            int type = in.readUnsignedByte();
            BoneWeight w;
            // Weight types: 0 is one bone; 1 is two bones and the first bone's weight; 3 is two
            // bones, a weight and three vectors; every other value is read as four bones with four
            // weights.
            if (type == 0) {
                w = new SingleBoneWeight(index(boneSize));
            } else if (type == 1) {
                w = new TwoBoneWeight(index(boneSize), index(boneSize), in.readFloat());
            } else if (type == 3) {
                int b0 = index(boneSize), b1 = index(boneSize);
                float w0 = in.readFloat();
                w = new SdefWeight(b0, b1, w0, vector(), vector(), vector());
            } else {
                int b0 = index(boneSize), b1 = index(boneSize), b2 = index(boneSize), b3 = index(boneSize);
                float[] ws = floats(4);
                w = new FourBoneWeight(b0, b1, b2, b3, ws[0], ws[1], ws[2], ws[3]);
            }
            // Java evaluates arguments left to right, so the trailing float, the edge scale, is
            // read after the weight block; any value above zero gives true.
            vertices[i] = new Vertex(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], type, w, in.readFloat() > 0f);
        }

        int indexCount = in.readInt();
        // Every three indices form one triangle, so an index count of 9 gives 3 faces.
        for (int i = 0; i < indexCount / 3; i++) {
            addFace(vertexIndex(), vertexIndex(), vertexIndex());
        }

        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Backslashes become slashes so texture names can be used as paths with '/'
            // separators.
            textureNames.add(text().replace('\\', '/'));
        }

        count = in.readInt();
        for (int i = 0; i < count; i++) {
            String name = text(), nameE = text();
            float[] diffuse = floats(4), specular = floats(3);
            float power = in.readFloat();
            float[] ambient = floats(3);
            int flags = in.readUnsignedByte();
            float[] edgeColor = floats(4);
            float edgeSize = in.readFloat();
            // Texture and sphere use the signed index, so -1 means no texture.
            int tex = index(textureSize), sphere = index(textureSize);
            int sphereMode = in.readUnsignedByte();
            boolean shared = in.readUnsignedByte() == 1;
            // With the shared flag set, the toon is one byte naming a built-in toon; otherwise it
            // is a texture index.
            int toon = shared ? in.readUnsignedByte() : index(textureSize);
            // The memo text and the face vertex count are the last two arguments, so left-to-right
            // evaluation reads them after the toon field.
            PmxMaterial pm = new PmxMaterial(name, nameE, diffuse, specular, power, ambient, flags, edgeColor,
                    edgeSize, tex, sphere, sphereMode, shared, toon, text(), in.readInt());
            // The file string has the form texture*sphere: texture "body.png" with sphere "s.sph"
            // gives "body.png*s.sph", a sphere alone gives "null*s.sph", and a texture alone gives
            // "body.png"; readPmd builds the same form.
            String file = (tex >= 0 ? textureNames.get(tex) : "null") + (sphere >= 0 ? "*" + textureNames.get(sphere) : "");
            materials.add(new MaterialData(name, nameE, diffuse[0], diffuse[1], diffuse[2], diffuse[3], power,
                    specular[0], specular[1], specular[2], ambient[0], ambient[1], ambient[2], pm.sphereMode,
                    pm.useDefaultToon, pm.toonIndex, (flags & 0x10) != 0, pm.fromFaceNumber, file));
        }

        count = in.readInt();
        for (int i = 0; i < count; i++) {
            String name = text(), nameE = text();
            float[] pos = floats(3);
            int parent = index(boneSize);
            int layer = in.readInt();
            int flags = in.readUnsignedShort();
            int tailId = -1;
            Vector3 tailPos = null;
            // The flag bits decide which optional fields follow, in this fixed order: 0x1 tail
            // bone index or else a tail offset vector, either 0x300 bit an effect bone and factor,
            // 0x400 a fixed axis, 0x800 two local axes, 0x2000 an external key, and 0x20 the IK
            // block below.
            if ((flags & 0x1) != 0) tailId = index(boneSize);
            else tailPos = vector();
            int effectId = -1;
            float effectFactor = 0f;
            if ((flags & 0x300) != 0) {
                effectId = index(boneSize);
                effectFactor = in.readFloat();
            }
            Vector3 fixedAxis = (flags & 0x400) != 0 ? vector() : null;
            Vector3 localX = null, localZ = null;
            if ((flags & 0x800) != 0) {
                localX = vector();
                localZ = vector();
            }
            int externalKey = (flags & 0x2000) != 0 ? in.readInt() : 0;
            Bone b = new Bone(name, nameE, pos, parent, layer, flags, tailId, tailPos, effectId, effectFactor,
                    fixedAxis, localX, localZ, externalKey);
            b.isRotatable = (flags & 0x2) != 0;
            b.isMovable = (flags & 0x4) != 0;
            bones.add(b);
            boneTypes.add((flags & 0x20) != 0 ? 2 : b.isMovable ? 1 : 0);
            if ((flags & 0x20) != 0) {
                int target = index(boneSize);
                int loop = in.readInt();
                float limit = in.readFloat();
                int links = in.readInt();
                ArrayList<Integer> ids = new ArrayList<Integer>();
                ArrayList<Boolean> limited = new ArrayList<Boolean>();
                ArrayList<Vector3> mins = new ArrayList<Vector3>(), maxs = new ArrayList<Vector3>();
                for (int j = 0; j < links; j++) {
                    ids.add(index(boneSize));
                    boolean l = in.readUnsignedByte() == 1;
                    limited.add(l);
                    // Minimum then maximum are read only for limited links; nulls keep the four
                    // lists the same length.
                    mins.add(l ? vector() : null);
                    maxs.add(l ? vector() : null);
                }
                // The bone's own index goes first, as the IK bone index does in readPmd.
                chains.add(new IkChain(i, target, loop, limit, ids, limited, mins, maxs));
            }
        }

        count = in.readInt();
        for (int i = 0; i < count; i++) {
            String name = text(), nameE = text();
            // Display panel, then morph type, then the number of offsets.
            int panel = in.readUnsignedByte(), type = in.readUnsignedByte();
            int n2 = in.readInt();
            Morph m = new Morph(name, nameE, panel, type, n2);
            m.entries = new ArrayList<MorphOffset>();
            for (int j = 0; j < n2; j++) {
                readMorphOffset(m);
            }
            morphs.add(m);
        }

        count = in.readInt();
        // Display frames are read and discarded: two names, a special byte, then elements whose
        // leading byte picks a bone index (0) or a morph index width.
        for (int i = 0; i < count; i++) {
            text();
            text();
            in.readByte();
            int n2 = in.readInt();
            for (int j = 0; j < n2; j++) {
                index(in.readUnsignedByte() == 0 ? boneSize : morphSize);
            }
        }

        count = in.readInt();
        for (int i = 0; i < count; i++) {
            String name = text();
            text();
            // Left-to-right evaluation reads the bone index, group byte and mask in file order
            // before readBody continues with the shape byte.
            readBody(name, index(boneSize), in.readUnsignedByte(), in.readUnsignedShort());
        }

        count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Joint names and type byte are skipped; the two body indices use the body index
            // width.
            text();
            text();
            in.readByte();
            readJoint(index(bodySize), index(bodySize));
        }
    }

    /** Fills the Morph lists its consumers read, and entries with every raw offset. */
    private void readMorphOffset(Morph m) throws IOException {
        // Every branch reads one offset for the morph type and fills the typed lists, and each
        // entry is also kept raw in entries. The lists are created on the first entry, so a morph
        // with no offsets keeps them null. Types 0 and 9 store a morph index and a weight.
        int t = m.morphType;
        int index;
        float[] values;
        if (t == 0 || t == 9) {
            index = index(morphSize);
            values = floats(1);
            if (m.indices == null) {
                m.indices = new ArrayList<Integer>();
                m.weights = new ArrayList<Float>();
            }
            m.indices.add(index);
            m.weights.add(values[0]);
        } else if (t == 1) {
            index = vertexIndex();
            values = floats(3);
            addVertexOffset(m, index, values);
        } else if (t == 2) {
            index = index(boneSize);
            // Seven floats split into a translation of three and a rotation of four.
            values = floats(7);
            if (m.boneIndices == null) {
                m.boneIndices = new ArrayList<Integer>();
                m.translations = new ArrayList<float[]>();
                m.rotations = new ArrayList<float[]>();
            }
            m.boneIndices.add(index);
            m.translations.add(new float[] {values[0], values[1], values[2]});
            m.rotations.add(new float[] {values[3], values[4], values[5], values[6]});
        } else if (t >= 3 && t <= 7) {
            // Types 3 to 7 store a vertex and four floats, with indices shared with uvCoords.
            index = vertexIndex();
            values = floats(4);
            if (m.indices == null) {
                m.indices = new ArrayList<Integer>();
                m.uvCoords = new ArrayList<float[]>();
            }
            m.indices.add(index);
            m.uvCoords.add(values);
        } else if (t == 8) {
            // A material morph keeps its material index in boneIndices, the operation byte in
            // flags and 28 floats in positions.
            index = index(materialSize);
            byte op = in.readByte();
            values = floats(28);
            if (m.boneIndices == null) {
                m.boneIndices = new ArrayList<Integer>();
                m.flags = new ArrayList<Byte>();
                m.positions = new ArrayList<float[]>();
            }
            m.boneIndices.add(index);
            m.flags.add(op);
            m.positions.add(values);
        } else {
            // Any other type reads a body index, then a byte kept as a float in values[0] (byte 1
            // gives 1.0), then six floats in values[1] to values[6].
            index = index(bodySize);
            values = new float[7];
            values[0] = in.readUnsignedByte();
            System.arraycopy(floats(6), 0, values, 1, 6);
        }
        m.entries.add(new MorphOffset(index, values));
    }

    /** Vertex morph: indices holds the model vertex, offsets the position offset. */
    private void addVertexOffset(Morph m, int vertex, float[] offset) {
        // Used by PMX vertex morphs and by every PMD skin; both lists are created together so they
        // stay the same length.
        if (m.indices == null) {
            m.indices = new ArrayList<Integer>();
            m.offsets = new ArrayList<float[]>();
        }
        m.indices.add(vertex);
        m.offsets.add(offset);
    }

    // ---------------------------------------------------------------- PMD

    private void readPmd() throws IOException {
        // The version float is ignored; name and comment are fixed fields of 20 and 256 bytes.
        in.readFloat();
        model.modelName = sjis(20);
        model.comment = sjis(256);

        vertices = new Vertex[in.readInt()];
        for (int i = 0; i < vertices.length; i++) {
            float[] p = floats(8);
            int b0 = in.readUnsignedShort(), b1 = in.readUnsignedShort();
            // The byte is the first bone's weight in percent: 75 gives 0.75. The vertex is given
            // type 1 so it matches a PMX two-bone vertex.
            int weight = in.readUnsignedByte();
            // A zero byte gives true.
            boolean edge = in.readUnsignedByte() == 0;
            vertices[i] = new Vertex(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], 1,
                    new TwoBoneWeight(b0, b1, weight / 100f), edge);
        }

        int indexCount = in.readInt();
        for (int i = 0; i < indexCount / 3; i++) {
            // PMD indices are unsigned shorts, so they reach vertex 65535 at most.
            addFace(in.readUnsignedShort(), in.readUnsignedShort(), in.readUnsignedShort());
        }

        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Diffuse RGBA, power, specular RGB and ambient RGB, the order the PMX branch passes
            // them to MaterialData.
            float[] c = floats(11);
            int toon = in.readUnsignedByte();
            boolean edge = in.readUnsignedByte() != 0;
            // The count of vertex indices drawn with this material; finish divides it by 3.
            long n = in.readUnsignedInt();
            String file = sjis(20).replace('\\', '/');
            int sphereMode = 0;
            // The sphere is the part after '*', or the whole name: "a.bmp*b.spa" gives mode 2 and
            // stays as is.
            String sphere = file.contains("*") ? file.substring(file.indexOf('*') + 1) : file;
            if (sphere.toLowerCase().endsWith(".sph")) sphereMode = 1;
            if (sphere.toLowerCase().endsWith(".spa")) sphereMode = 2;
            // "skin.sph" alone becomes "null*skin.sph" with mode 1, the form the PMX branch
            // builds.
            if (sphereMode != 0 && !file.contains("*")) file = "null*" + file;
            materials.add(new MaterialData(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10],
                    sphereMode, false, toon == 255 ? -1 : toon, edge, n, file));
        }

        count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            String name = sjis(20);
            int parent = pmdIndex();
            int tail = pmdIndex();
            int type = in.readUnsignedByte();
            int ikParent = pmdIndex();
            float[] pos = floats(3);
            // PMD has no flag word, so one is built from the type: 0x1 (tail is a bone index) and
            // 0x10 always, 0x8 unless type 7, rotatable unless type 6 or 7, movable for types 1
            // and 2, and IK for type 2. isRotatable and isMovable then come from the same bits as
            // for PMX.
            int flags = 0x1 | 0x10;
            if (type != 7) flags |= 0x8;
            if (type != 6 && type != 7) flags |= 0x2;
            if (type == 1 || type == 2) flags |= 0x4;
            if (type == 2) flags |= 0x20;
            int effectId = -1;
            float effectFactor = 0f;
            if (type == 5) {
                // Type 5 takes the IK parent field as its effect bone with a factor of 1.
                effectId = ikParent;
                effectFactor = 1f;
                flags |= 0x100;
            } else if (type == 9) {
                // Rotation-follow: the tail field holds the influence in percent.
                effectId = ikParent;
                // A tail of 30 gives a factor of 0.3; the tail is then cleared, since it held no
                // bone.
                effectFactor = tail / 100f;
                tail = -1;
                flags |= 0x100;
            }
            Bone b = new Bone(name, null, pos, parent, 0, flags, tail, null, effectId, effectFactor, null, null, null, 0);
            b.isRotatable = (flags & 0x2) != 0;
            b.isMovable = (flags & 0x4) != 0;
            bones.add(b);
            boneTypes.add(type);
        }

        count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            // IK bone, target bone, link count, loop count and control weight.
            int ik = in.readUnsignedShort(), target = in.readUnsignedShort();
            int len = in.readUnsignedByte();
            int loop = in.readUnsignedShort();
            float weight = in.readFloat();
            ArrayList<Integer> ids = new ArrayList<Integer>();
            ArrayList<Boolean> limited = new ArrayList<Boolean>();
            ArrayList<Vector3> none = new ArrayList<Vector3>();
            for (int j = 0; j < len; j++) {
                int id = in.readUnsignedShort();
                ids.add(id);
                // Limited links are those whose names contain the fixed name fragment; this needs
                // the bones read above, and an id beyond the bone list throws.
                limited.add(bones.get(id).name.contains("ひざ"));
                // Minimum and maximum share this one list, which holds only nulls.
                none.add(null);
            }
            // The PMD control weight is a quarter of the per-step limit in radians.
            chains.add(new IkChain(ik, target, loop, weight * 4f, ids, limited, none, none));
        }

        count = in.readUnsignedShort();
        // Empty until the base skin is read.
        int[] base = new int[0];
        for (int i = 0; i < count; i++) {
            String name = sjis(20);
            int n = in.readInt();
            int type = in.readUnsignedByte();
            // The PMD skin type goes in the panel position and the morph type is fixed at 1, so
            // PMD skins look like PMX vertex morphs.
            Morph m = new Morph(name, null, type, 1, n);
            m.entries = new ArrayList<MorphOffset>();
            int[] ids = new int[n];
            for (int j = 0; j < n; j++) {
                // With base ids {120, 340}, an entry index of 1 maps to vertex 340; a skin that
                // comes before the base skin throws, because base is still empty.
                int index = in.readInt();
                float[] offset = floats(3);
                ids[j] = index;
                if (type != 0) {
                    // Skins other than the base index into the base skin's vertex list.
                    addVertexOffset(m, base[index], offset);
                    m.entries.add(new MorphOffset(base[index], offset));
                }
            }
            // The base skin is used only for this lookup and never becomes a morph.
            if (type == 0) base = ids;
            else morphs.add(m);
        }

        // Display lists: skin frame list, bone group names, bone frame list.
        in.readBytes(0, in.readUnsignedByte() * 2);
        // The group count is kept because the English section repeats the 50-byte group names.
        int boneGroups = in.readUnsignedByte();
        in.readBytes(0, boneGroups * 50);
        in.readBytes(0, (int) in.readUnsignedInt() * 3);

        // The English section is optional; its flag byte is consumed even when it is 0. The
        // English name and comment are skipped, then one name per bone and one per non-base skin,
        // which is exactly what morphs holds, in file order.
        if (in.available() > 0 && in.readUnsignedByte() == 1) {
            sjis(20);
            sjis(256);
            for (int i = 0; i < bones.size(); i++) {
                bones.get(i).nameEnglish = sjis(20);
            }
            for (int i = 0; i < morphs.size(); i++) {
                morphs.get(i).englishName = sjis(20);
            }
            in.readBytes(0, boneGroups * 50);
        }

        for (int i = 0; i < 10; i++) {
            // Ten toon names of 100 bytes each, or the default names toon01.bmp to toon10.bmp when
            // the file has ended; for PMD, textureNames holds only these.
            textureNames.add(in.available() > 0 ? sjis(100).replace('\\', '/') : String.format("toon%02d.bmp", i + 1));
        }
        for (MaterialData m : materials) {
            // True when the name at the toon index is that index's default name: index 0 with
            // "toon01.bmp"; index -1 gives false.
            m.useDefaultToon = m.toonIndex >= 0 && textureNames.get(m.toonIndex).equals(String.format("toon%02d.bmp", m.toonIndex + 1));
        }

        // Rigid bodies and joints are optional; bodies name their bone with pmdIndex, joints name
        // their bodies with plain ints.
        if (in.available() > 0) {
            count = in.readInt();
            for (int i = 0; i < count; i++) {
                readBody(sjis(20), pmdIndex(), in.readUnsignedByte(), in.readUnsignedShort());
            }
            count = in.readInt();
            for (int i = 0; i < count; i++) {
                sjis(20);
                readJoint(in.readInt(), in.readInt());
            }
        }
    }

    // ---------------------------------------------------------------- shared records

    /**
     * A rigid body becomes a ModelPart (as SteveRenderer.drawRigidBodies reads it, position in
     * model space) and a BodyRecord (as DataWriter writes it: a PMD position stays relative to
     * the bone with boneId set, so DataWriter moves it through the bone's transform).
     */
    private void readBody(String name, int bone, int group, int mask) throws IOException {
        // Field order: shape, size, position, rotation, five physics floats, mode.
        int shape = in.readUnsignedByte();
        float[] size = floats(3), pos = floats(3), rot = floats(3), phys = floats(5);
        int mode = in.readUnsignedByte();
        ModelPart rb = new ModelPart(name);
        // Shape and size go into faceCount, scale, posX and posY as named.
        rb.faceCount = shape;
        rb.scale = size[0];
        rb.posX = size[1];
        rb.posY = size[2];
        rb.position.set(pos[0], pos[1], pos[2]);
        // For PMD, with the bone head at (0, 10, 0) and a body offset of (0, 1, 0), the part sits
        // at (0, 11, 0) while the record keeps (0, 1, 0). An out-of-range bone leaves the offset
        // as read.
        if (pmd && bone >= 0 && bone < bones.size()) {
            float[] head = bones.get(bone).position;
            rb.position.set(pos[0] + head[0], pos[1] + head[1], pos[2] + head[2]);
        }
        rb.rotX = rot[0];
        rb.rotY = rot[1];
        rb.rotZ = rot[2];
        // The same Euler angles are stored three ways: as fields, as a vector and as a transform.
        rb.rotation.set(rot[0], rot[1], rot[2]);
        rb.positionTransform.setEuler(rot[0], rot[1], rot[2]);
        rb.specialType = (byte) group;
        rb.parentIndex = bone;
        // Only the first physics float reaches the part; the record also keeps the fifth.
        rb.weight = phys[0];
        bodies.add(rb);
        bodyModes.add(mode);

        BodyRecord k = new BodyRecord();
        k.offset = bone;
        k.duration = shape;
        k.interpolation = mask;
        // sequenceId is the index of the matching part, so each record pairs with its body.
        k.sequenceId = bodies.size() - 1;
        // boneId is -1 for PMX, whose positions are already in model space.
        k.boneId = pmd ? bone : -1;
        k.posX = pos[0];
        k.posY = pos[1];
        k.posZ = pos[2];
        k.rotX = rot[0];
        k.rotY = rot[1];
        k.rotZ = rot[2];
        k.scaleX = size[0];
        k.scaleY = size[1];
        k.scaleZ = size[2];
        k.shearX = phys[0];
        k.shearY = phys[4];
        k.flags = mode;
        k.targetId = bone;
        k.groupId = group;
        bodyRecords.add(k);
    }

    /** A joint: bodies A and B, then position, rotation, move and turn limits and the two springs. */
    private void readJoint(int a, int b) throws IOException {
        // The 24 floats fill the posFrom, posTo, scaleFrom, scaleTo, rotFrom, rotTo, shearFrom and
        // shearTo groups of three in file order, and the body indices go to startFrame and
        // endFrame.
        float[] f = floats(24);
        Joint s = new Joint();
        s.startFrame = a;
        s.endFrame = b;
        s.posFromX = f[0]; s.posFromY = f[1]; s.posFromZ = f[2];
        s.posToX = f[3]; s.posToY = f[4]; s.posToZ = f[5];
        s.scaleFromX = f[6]; s.scaleFromY = f[7]; s.scaleFromZ = f[8];
        s.scaleToX = f[9]; s.scaleToY = f[10]; s.scaleToZ = f[11];
        s.rotFromX = f[12]; s.rotFromY = f[13]; s.rotFromZ = f[14];
        s.rotToX = f[15]; s.rotToY = f[16]; s.rotToZ = f[17];
        s.shearFromX = f[18]; s.shearFromY = f[19]; s.shearFromZ = f[20];
        s.shearToX = f[21]; s.shearToY = f[22]; s.shearToZ = f[23];
        joints.add(s);
    }

    private void addFace(int a, int b, int c) {
        // Vertex indices are stored as read, without a range check.
        Face f = new Face();
        f.vertexIndices = new ArrayList<Integer>();
        f.vertexIndices.add(a);
        f.vertexIndices.add(b);
        f.vertexIndices.add(c);
        faces.add(f);
    }

    // ---------------------------------------------------------------- model

    private void finish(String textureFolder) {
        model.textureFolder = textureFolder;
        model.textureNames = textureNames;
        model.vertexCount = vertices.length;
        model.faceCount = faces.size();

        // Faces are shared out in order: index counts of 6 and 9 give faces 0 to 1 to material 0
        // and faces 2 to 4 to material 1.
        int p = 0;
        for (int i = 0; i < materials.size(); i++) {
            MaterialData m = materials.get(i);
            // The loop stops at the last face even when the counts claim more.
            for (int j = p; j < p + m.indexCount / 3 && j < faces.size(); j++) {
                faces.get(j).materialIndex = i;
                faces.get(j).hasEdge = m.edgeFlag;
            }
            m.assignFaces(p, faces);
            p += m.indexCount / 3;
        }
        // All faces and materials form one mesh.
        model.meshes.add(new MeshPart(model.modelName, null, vertices, faces, materials));

        // Nodes are built in bone order, so a node's index equals its bone's index; the chains and
        // bodies below depend on this. A parent of -1 or beyond the list gives null.
        for (int i = 0; i < bones.size(); i++) {
            Bone b = bones.get(i);
            Bone parent = b.parentIndex >= 0 && b.parentIndex < bones.size() ? bones.get(b.parentIndex) : null;
            BoneNode node = new BoneNode(b, parent);
            node.type = boneTypes.get(i);
            model.boneNodes.add(node);
        }

        for (IkChain c : chains) {
            ArrayList<BoneNode> chain = new ArrayList<BoneNode>();
            for (int j = 0; j < c.childIds.size(); j++) {
                // Each link's enabled flag is set from its limited flag.
                BoneNode link = model.boneNodes.get(c.childIds.get(j));
                link.enabled = c.childIsLimits.get(j);
                chain.add(link);
            }
            CcdSolver solver = new CcdSolver(model.boneNodes.get(c.targetId), model.boneNodes.get(c.endId),
                    c.loop, c.maxAngle, c.childIds, chain, c.targetId, c.endId);
            solver.flags = c.childIsLimits;
            model.ikChains.add(solver);
        }

        model.morphs = morphs;
        for (Morph m : morphs) {
            // When several morphs match a slot, the last one wins.
            if (isNamed(m, "helmet")) model.helmetMorph = m;
            if (isNamed(m, "chestplate")) model.chestplateMorph = m;
            if (isNamed(m, "leggings")) model.leggingsMorph = m;
            if (isNamed(m, "boots")) model.bootsMorph = m;
        }

        model.rigidBodies = bodies;
        model.joints = joints;
        model.bodyRecords = bodyRecords;
        // Each body's bone node gets the body's mode and is added to physicsBones once; two bodies
        // on one bone leave one node with the second body's mode.
        for (int i = 0; i < bodies.size(); i++) {
            int bone = bodies.get(i).parentIndex;
            if (bone >= 0 && bone < model.boneNodes.size()) {
                BoneNode node = model.boneNodes.get(bone);
                node.mode = bodyModes.get(i);
                if (!model.physicsBones.contains(node)) model.physicsBones.add(node);
            }
        }

        // Named bones are found by fixed names, some with a fallback name; a bone that is not
        // found stays null.
        model.hipBone = bone("センター", "下半身");
        model.spineBone = bone("上半身", null);
        model.chestBone = bone("上半身2", "上半身");
        model.neckBone = bone("首", null);
        model.headBone = bone("頭", null);
        model.leftArmBone = bone("左腕", null);
        model.rightArmBone = bone("右腕", null);
        model.leftLegBone = bone("左足", null);
        model.rightLegBone = bone("右足", null);
        model.leftFootBone = bone("左足首", null);
        model.rightFootBone = bone("右足首", null);
        model.leftHandBone = bone("左手首", null);
        model.rightHandBone = bone("右手首", null);
        // The main hand is the right hand; both off-hand bones are the left hand.
        model.mainHandBone = model.rightHandBone;
        model.offHandBone = model.leftHandBone;
        model.dualOffHandBone = model.leftHandBone;
    }

    /** Armour morphs are the ones named after the armour slot (either name, any case). */
    private static boolean isNamed(Morph m, String slot) {
        return slot.equalsIgnoreCase(m.name) || slot.equalsIgnoreCase(m.englishName);
    }

    /** The first bone with the name, else the first with the fallback name, else null. */
    private BoneNode bone(String name, String fallback) {
        // Searches in bone order and recurses at most once, since the fallback search passes null.
        for (BoneNode b : model.boneNodes) {
            if (b.name.equals(name)) return b;
        }
        return fallback == null ? null : bone(fallback, null);
    }

    // ---------------------------------------------------------------- primitives

    private String text() throws IOException {
        // An int byte length, then the text; length 0 gives an empty string. Only PMX uses this.
        return new String(in.readBytes(0, in.readInt()), utf8 ? UTF8 : UTF16);
    }

    /** A fixed-length Shift-JIS field, cut at the first zero byte. */
    private String sjis(int length) throws IOException {
        byte[] b = in.readBytes(0, length);
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, SJIS);
    }

    /** A signed PMX index of 1, 2 or 4 bytes; -1 means none. */
    private int index(int size) throws IOException {
        // Any size other than 1 or 2 reads 4 bytes.
        if (size == 1) return in.readByte();
        if (size == 2) return in.readShort();
        return in.readInt();
    }

    /** PMX vertex indices of 1 or 2 bytes are unsigned. */
    private int vertexIndex() throws IOException {
        // Unlike index, 1- and 2-byte values are unsigned here: byte 200 gives 200, not -56. A
        // 4-byte value is a plain int.
        if (vertexSize == 1) return in.readUnsignedByte();
        if (vertexSize == 2) return in.readUnsignedShort();
        return in.readInt();
    }

    /** A PMD ushort index; 0xFFFF means none. */
    private int pmdIndex() throws IOException {
        int i = in.readUnsignedShort();
        return i == 0xFFFF ? -1 : i;
    }

    private float[] floats(int n) throws IOException {
        // n = 0 returns an empty array and reads nothing.
        float[] f = new float[n];
        for (int i = 0; i < n; i++) {
            f[i] = in.readFloat();
        }
        return f;
    }

    private Vector3 vector() throws IOException {
        // Arguments are evaluated left to right, so the three floats are read as x, y, z.
        return new Vector3(in.readFloat(), in.readFloat(), in.readFloat());
    }
}
