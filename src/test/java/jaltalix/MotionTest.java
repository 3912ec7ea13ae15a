/*
 * Drives the animation pipeline end to end. VMD bytes built in memory are read into an Animation,
 * and a minimal character is made from bare bone records. The interpolator bakes the keys into
 * per-frame values, which FrameBuilder or applyVertices turn into bone poses and vertex positions.
 * Most tests run in the same order: build the file and the character, bake with applyAnimation or
 * a narrower interpolator call, put the animation in slot 0 for the pose update, then read
 * rotations, translations or skinned vertices.
 */
package jaltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MotionTest {
    /**
     * Shared within one test instance; JUnit makes a new instance for each test.
     */
    private final AnimationInterpolator interpolator = new AnimationInterpolator();

    /** A VMD with the given bone keys {name, frame, x,y,z, qx,qy,qz,qw, curve}, morph keys and camera keys. */
    private static Animation vmd(Object[][] bones, Object[][] morphs, float[][] cameras) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        // The 30-byte signature is followed by a 20-byte model name left as zeros.
        b.put(Arrays.copyOf("Vocaloid Motion Data 0002".getBytes("MS932"), 30)).put(new byte[20]);
        b.putInt(bones.length);
        for (Object[] k : bones) {
            b.put(Arrays.copyOf(((String) k[0]).getBytes("MS932"), 15)).putInt((Integer) k[1]);
            for (int i = 2; i < 9; i++) b.putFloat((Float) k[i]);
            byte[] inter = new byte[64];
            byte[] r = (byte[]) k[9];
            // Only every fourth byte from 48 to 60 is set, from the four curve values in the key;
            // all other interpolation bytes stay zero.
            for (int i = 0; i < 4; i++) inter[48 + i * 4] = r[i];
            b.put(inter);
        }
        b.putInt(morphs.length);
        for (Object[] k : morphs) b.put(Arrays.copyOf(((String) k[0]).getBytes("MS932"), 15)).putInt((Integer) k[1]).putFloat((Float) k[2]);
        b.putInt(cameras.length);
        for (float[] c : cameras) {
            b.putInt((int) c[0]);
            for (int i = 1; i < 8; i++) b.putFloat(c[i]);
            // Each of the six camera curves gets equal x and y control values, a straight-line
            // curve, so camera midpoints are plain averages.
            for (int i = 0; i < 6; i++) b.put(new byte[] { 20, 107, 20, 107 });
            b.putInt((int) c[8]).put((byte) 0);
        }
        return new VmdReader(new ByteArrayInputStream(Arrays.copyOf(b.array(), b.position()))).read();
    }

    /** A character whose model has bones {name, x, y, z, parent} and the given vertices and morphs. */
    private static Character character(Object[][] bones, Vertex[] vertices, ArrayList<Morph> morphs) {
        PmdModel m = new PmdModel();
        Bone[] records = new Bone[bones.length];
        for (int i = 0; i < bones.length; i++) {
            Object[] d = bones[i];
            records[i] = new Bone((String) d[0], "", new float[] { (Float) d[1], (Float) d[2], (Float) d[3] }, (Integer) d[4], 0, 0, -1, null, -1, 0f, null, null, null, 0);
        }
        // Parents are looked up in the records array by index, so a bone may name a parent later
        // in the list, as the leg IK test does with root at index 4.
        for (Bone r : records) m.boneNodes.add(new BoneNode(r, r.parentIndex < 0 ? null : records[r.parentIndex]));
        m.meshes.add(new MeshPart("mesh", vertices, vertices, new ArrayList<Face>(), new ArrayList<MaterialData>()));
        m.morphs = morphs;
        Character c = new Character();
        c.model = m;
        return c;
    }

    private static Object[] key(String name, int frame, float x, float y, float z, Quaternion q, byte[] curve) {
        return new Object[] { name, frame, x, y, z, q.x, q.y, q.z, q.w, curve };
    }

    /**
     * Both control points lie on the diagonal, so progress equals elapsed time. 127 stands for 1
     * on this scale, as in the ease-in curve below.
     */
    private static final byte[] LINEAR = { 20, 20, 107, 107 };

    @Test
    public void boneKeysFollowTheirCurve() throws Exception {
        Quaternion quarter = new Quaternion().fromAngleAxis((float) Math.PI / 2, new Vector3(0, 1, 0));
        // Written out of order; the ease-in curve (x1,y1,x2,y2) = (1,0,1,1) gives 0.110 at x = 0.5.
        Animation anim = vmd(new Object[][] { key("arm", 10, 0, 0, 0, quarter, new byte[] { 127, 0, 127, 127 }),
                key("arm", 0, 0, 0, 0, new Quaternion(), LINEAR) }, new Object[0][], new float[0][]);
        // lastFrame is the highest key frame, not the frame of the last key written.
        assertEquals(10, anim.lastFrame);
        Character c = character(new Object[][] { { "arm", 0f, 0f, 0f, -1 } }, new Vertex[0], new ArrayList<Morph>());
        interpolator.applyAnimation(c, anim, 0);
        // The pose update reads the animation from slot 0, so it is put there after baking.
        c.getSlots()[0] = anim;
        c.setLayer(5, 0);
        new FrameBuilder().update(c);
        // For a turn about one axis w = cos(θ/2), so the angle is 2·acos(w). The ease-in curve
        // belongs to the later key, and 0.110 × 90 ≈ 9.9 degrees shows that curve governs the span
        // from frame 0 to 10.
        float angle = (float) Math.toDegrees(2 * Math.acos(c.model.boneNodes.get(0).worldRotation.w));
        assertEquals(0.110f * 90f, angle, 0.5f);
    }

    @Test
    public void bonePositionsFollowTheirKeysWhenTheFirstKeyIsLate() throws Exception {
        Animation anim = vmd(new Object[][] { key("arm", 5, 0, 0, 0, new Quaternion(), LINEAR),
                key("arm", 10, 0, 10, 0, new Quaternion(), LINEAR) }, new Object[0][], new float[0][]);
        Character c = character(new Object[][] { { "arm", 0f, 0f, 0f, -1 } }, new Vertex[0], new ArrayList<Morph>());
        // Worked out: 0 + (10 - 0) × 3/5 = 6 on y, with the LINEAR curve.
        interpolator.applyAnimation(c, anim, 0);
        // Entries run from frame 5; the one for frame 8 is 3/5 of the way up.
        assertEquals(6f, c.model.boneNodes.get(0).keyframes[0].get(3).positionY, 0.01f);
    }

    @Test
    public void groupMorphAddsItsLastValueOnceToLaterFrames() throws Exception {
        Morph smile = new Morph("smile", "", 3, 1, 1), group = new Morph("group", "", 3, 0, 1);
        group.indices = new ArrayList<Integer>(Arrays.asList(0));
        group.weights = new ArrayList<Float>(Arrays.asList(1f));
        Character c = character(new Object[][] { { "root", 0f, 0f, 0f, -1 } }, new Vertex[0], new ArrayList<Morph>(Arrays.asList(smile, group)));
        // smile holds 0.2 over frames 0 to 2. group has one key, 0.5 at frame 0, which carries
        // forward. With weight 1 it adds 0.5 once to each of smile's frames, giving 0.7
        // throughout.
        interpolator.applyFloatKeys(c, new MorphKeyFrame[] { new MorphKeyFrame("smile", 0, 0.2f), new MorphKeyFrame("smile", 2, 0.2f),
                new MorphKeyFrame("group", 0, 0.5f) });
        assertEquals(Arrays.asList(0.7f, 0.7f, 0.7f), smile.frameWeights);
    }

    @Test
    public void kickPoseKeepsEachLimbsOwnRotation() throws Exception {
        Quaternion quarter = new Quaternion().fromAngleAxis((float) Math.PI / 2, new Vector3(0, 1, 0));
        Animation anim = vmd(new Object[][] { key("armR", 0, 0, 0, 0, quarter, LINEAR) }, new Object[0][], new float[0][]);
        Character c = character(new Object[][] { { "chest", 0f, 0f, 0f, -1 }, { "armL", 0f, 0f, 0f, 0 },
                { "armR", 0f, 0f, 0f, 0 }, { "legL", 0f, 0f, 0f, -1 } }, new Vertex[0], new ArrayList<Morph>());
        ArrayList<BoneNode> b = c.model.boneNodes;
        c.model.chestBone = b.get(0);
        c.model.leftArmBone = b.get(1);
        c.model.rightArmBone = b.get(2);
        c.model.leftLegBone = b.get(3);
        b.get(0).useRest = true;
        c.settings.adjustPose = true;
        c.idleType = Character.IdleType.Kick;
        interpolator.applyAnimation(c, anim, 0);
        c.getSlots()[0] = anim;
        new FrameBuilder().update(c);
        // armR keeps the animated quarter turn as its rest rotation, while legL, which has no key,
        // stays at the identity (w = 1).
        assertEquals(quarter.y, b.get(2).restRotation.y, 1e-6f);
        assertEquals(1f, b.get(3).restRotation.w, 1e-6f);
    }

    @Test
    public void vertexWorkersAreDaemonsThatEndWithTheirCharacter() throws Exception {
        Vertex[] vertices = { new Vertex(0, 1, 0, 0, 0, 1, 0, 0, 0, new SingleBoneWeight(0), false),
                new Vertex(0, 2, 0, 0, 0, 1, 0, 0, 0, new SingleBoneWeight(0), false) };
        Character c = character(new Object[][] { { "root", 0f, 3f, 0f, -1 } }, vertices, new ArrayList<Morph>());
        // Options are static, so multithreading is switched off in finally whatever applyVertices
        // does, keeping later tests single-threaded.
        Options.multiThreaded = true;
        Options.threadCount = 2;
        try {
            c.applyVertices(false, 0);
        } finally {
            Options.multiThreaded = false;
        }
        // threadCount 2 gives two workers. As daemons they cannot keep the JVM alive, and dispose
        // must end them, checked by joining each for up to two seconds.
        assertEquals(2, c.workerThreads.size());
        assertTrue(c.workerThreads.get(0).isDaemon());
        c.dispose();
        for (Thread t : c.workerThreads) {
            t.join(2000);
            assertFalse(t.isAlive());
        }
    }

    @Test
    public void morphTrackMovesTheVertexOfTheFaceFrame() throws Exception {
        Animation anim = vmd(new Object[0][], new Object[][] { { "smile", 10, 1f }, { "smile", 0, 0f } }, new float[0][]);
        Morph smile = new Morph("smile", "", 3, 1, 1);
        smile.indices = new ArrayList<Integer>(Arrays.asList(0));
        smile.offsets = new ArrayList<float[]>(Arrays.asList(new float[] { 0f, 2f, 0f }));
        Vertex v = new Vertex(0, 0, 0, 0, 0, 1, 0, 0, 0, new SingleBoneWeight(0), false);
        Character c = character(new Object[][] { { "root", 0f, 0f, 0f, -1 } }, new Vertex[] { v }, new ArrayList<Morph>(Arrays.asList(smile)));
        interpolator.applyAnimation(c, anim, 0);
        // The keys were written out of order. Frame 5 is halfway between weight 0 and 1, so the
        // 2-unit y offset moves the vertex up by 1.
        c.applyVertices(false, 5);
        assertEquals(1f, c.model.meshes.get(0).vertices[0].y, 1e-4f);
    }

    @Test
    public void cameraKeysGivePerFrameDistanceAngleAndViewAngle() throws Exception {
        // frame, distance, position xyz, rotation xyz (radians), view angle
        Animation anim = vmd(new Object[0][], new Object[0][], new float[][] {
                { 10, -20, 0, 10, 0, 0, -1f, 0, 50 }, { 0, -10, 0, 10, 0, 0, 0, 0, 30 } });
        // Camera keys are baked one per frame from 0 to 10 inclusive, hence 11 entries.
        assertTrue(interpolator.smoothKeyFrames(new PmdModel(), anim));
        assertEquals(11, anim.interpolatedKeys.size());
        // At frame 5, halfway: distance (-10 - 20)/2 = -15, view angle (30 + 50)/2 = 40 (read from
        // visibility), and the y rotation is halfway from 0 to -1, -0.5.
        BoneKeyFrame k = anim.interpolatedKeys.get(5);
        assertEquals(-15f, k.distance, 1e-3f);
        assertEquals(40f, k.visibility, 1e-3f);
        assertEquals(-0.5f, k.rotation.toEuler(null)[1], 1e-3f);
    }

    @Test
    public void legIkBringsTheFootToItsTarget() throws Exception {
        Animation anim = vmd(new Object[][] { key("ik", 0, 0, 3, 1, new Quaternion(), LINEAR) }, new Object[0][], new float[0][]);
        // Chain joints need a parent, as in a real model: hip hangs from the root.
        Character c = character(new Object[][] { { "hip", 0f, 10f, 0f, 4 }, { "knee", 0f, 5f, 0.5f, 0 },
                { "foot", 0f, 0f, 0f, 1 }, { "ik", 0f, 0f, 0f, -1 }, { "root", 0f, 10f, 0f, -1 } }, new Vertex[0], new ArrayList<Morph>());
        ArrayList<BoneNode> b = c.model.boneNodes;
        c.model.ikChains.add(new CcdSolver(b.get(3), b.get(2), 40, 1f, new ArrayList<Integer>(Arrays.asList(1, 0)),
                new ArrayList<BoneNode>(Arrays.asList(b.get(1), b.get(0))), 3, 2));
        interpolator.applyAnimation(c, anim, 0);
        c.getSlots()[0] = anim;
        new FrameBuilder().update(c);
        // Hip to knee and knee to foot are each about 5.02 long. The target (0, 3, 1) is about
        // 7.07 from the hip at (0, 10, 0), within the chain's reach, so the solver can bring the
        // foot within 0.05 of it.
        assertEquals(0f, b.get(2).worldTranslation.distance(new Vector3(0, 3, 1)), 0.05f);
    }

    @Test
    public void vertexWeightedToTwoBonesSkinsBetweenThem() {
        Vertex v = new Vertex(0, 6, 0, 1, 0, 0, 0, 0, 1, new TwoBoneWeight(0, 1, 0.5f), false);
        Character c = character(new Object[][] { { "a", 0f, 0f, 0f, -1 }, { "b", 0f, 5f, 0f, 0 } }, new Vertex[] { v }, new ArrayList<Morph>());
        BoneNode b = c.model.boneNodes.get(1);
        b.localRotation.fromAngleAxis((float) Math.PI / 2, new Vector3(0, 0, 1));
        b.localTranslation.set(2, 5, 0);
        // Builds b's world transform from the local rotation and translation just set, before
        // skinning reads it.
        b.updateTransforms(c.model, new ArrayList<BoneNode>());
        c.applyVertices(false, 0);
        Vertex out = c.model.meshes.get(0).vertices[0];
        // Bone a leaves it at (0,6,0); bone b turns it to (-1,0,0) about its head and moves it to (1,5,0).
        assertEquals(0.5f, out.x, 1e-4f);
        assertEquals(5.5f, out.y, 1e-4f);
        // The normal (1, 0, 0) stays put under a and turns to (0, 1, 0) under b. The even blend
        // has equal x and y, so the ratio is 1 whether or not it is renormalized.
        assertEquals(1f, out.normalX / out.normalY, 1e-4f);
        Matrix4 skin = new Matrix4();
        b.writeTransform(skin, c.model.boneNodes);
        // b's matrix alone maps the rest position (0, 6, 0) to (1, 5, 0), with no blending.
        assertEquals(0f, skin.transformPoint(0, 6, 0).distance(new Vector3(1, 5, 0)), 1e-4f);
    }
}
