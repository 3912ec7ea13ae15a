/*
 * Parses a VMD motion in file order: a 30-byte signature, the model name, then counted lists of
 * bone keys, morph keys and camera keys. Each record is read at a fixed width through DataReader.
 * The morph and camera sections are read only when DataReader still reports bytes, so a file that
 * ends early gives empty lists for them. The largest frame number in any section becomes
 * lastFrame, and the animation is set to loop from frame 0.
 */
package jaltalix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads a VMD motion (little-endian) into an Animation: bone keys, morph keys and camera keys.
 * Light, self-shadow and IK sections are ignored. Every track is sorted by frame, because the
 * interpolators walk keys in array order.
 */
public class VmdReader {
    /**
     * MS932 is the Windows form of Shift-JIS used for the name fields.
     */
    private static final Charset SJIS = Charset.forName("MS932");

    private DataReader in;

    public VmdReader(InputStream stream) {
        in = new DataReader(stream);
    }

    public static Animation load(File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        try {
            Animation anim = new VmdReader(stream).read();
            // The animation takes the file's name without its directory, for example idle.vmd.
            anim.name = file.getName();
            return anim;
        } finally {
            // The stream is closed whether read returns or throws.
            stream.close();
        }
    }

    public Animation read() throws IOException {
        String signature = readString(30);
        // The prefix check accepts both versions' signatures; the suffix then picks the name
        // length.
        if (!signature.startsWith("Vocaloid Motion Data")) throw new IOException("Not a VMD file: " + signature);
        // Version 1 files ("Vocaloid Motion Data file") have a 10-byte model name.
        readString(signature.endsWith("0002") ? 20 : 10);

        Animation anim = new Animation();
        int last = 0;

        AnimationFrame[] bones = new AnimationFrame[count()];
        for (int i = 0; i < bones.length; i++) {
            String name = readString(15);
            long frame = in.readUnsignedInt();
            float x = in.readFloat(), y = in.readFloat(), z = in.readFloat();
            float qx = in.readFloat(), qy = in.readFloat(), qz = in.readFloat(), qw = in.readFloat();
            // Each bone record is 15 + 4 + 12 + 16 + 64 = 111 bytes, and the 64 interpolation
            // bytes are passed on unparsed.
            byte[] inter = new byte[64];
            in.readFully(inter);
            bones[i] = new AnimationFrame(name, frame, x, y, z, qx, qy, qz, qw, inter);
            last = Math.max(last, (int) frame);
        }
        // Arrays.sort on objects is stable, so keys with the same frame keep their file order.
        Arrays.sort(bones, new Comparator<AnimationFrame>() {
            public int compare(AnimationFrame a, AnimationFrame b) {
                return a.frameNumber.compareTo(b.frameNumber);
            }
        });

        // A file that ends after the bone keys has no morph count, so the count is read only if
        // bytes remain.
        MorphKeyFrame[] morphs = new MorphKeyFrame[in.available() > 0 ? count() : 0];
        for (int i = 0; i < morphs.length; i++) {
            String name = readString(15);
            long frame = in.readUnsignedInt();
            // Each morph record is 15 + 4 + 4 = 23 bytes, ending in the weight.
            morphs[i] = new MorphKeyFrame(name, frame, in.readFloat());
            last = Math.max(last, (int) frame);
        }
        Arrays.sort(morphs, new Comparator<MorphKeyFrame>() {
            public int compare(MorphKeyFrame a, MorphKeyFrame b) {
                return a.frame.compareTo(b.frame);
            }
        });

        ArrayList<BoneKeyFrame> camera = new ArrayList<BoneKeyFrame>();
        int cameraCount = in.available() > 0 ? count() : 0;
        for (int i = 0; i < cameraCount; i++) {
            BoneKeyFrame key = new BoneKeyFrame();
            key.frame = in.readUnsignedInt();
            key.distance = in.readFloat();
            key.position = new Vector3(in.readFloat(), in.readFloat(), in.readFloat());
            // Euler angles in radians; smoothKeyFrames interpolates them and builds rotation.
            key.offset = new Vector3(in.readFloat(), in.readFloat(), in.readFloat());
            // readFully fills the whole bezierData array, so BoneKeyFrame must create it with the
            // on-disk length.
            in.readFully(key.bezierData);
            key.visibility = in.readInt();
            key.smooth = in.readBoolean();
            camera.add(key);
            last = Math.max(last, (int) key.frame);
        }
        Collections.sort(camera, new Comparator<BoneKeyFrame>() {
            public int compare(BoneKeyFrame a, BoneKeyFrame b) {
                // The long frames are compared directly; subtracting them and casting to int could
                // flip the sign.
                return a.frame < b.frame ? -1 : (a.frame == b.frame ? 0 : 1);
            }
        });

        anim.boneFrames = bones;
        anim.morphFrames = morphs;
        anim.keyframes = camera;
        anim.lastFrame = last;
        anim.loopFrame = 0;
        anim.loop = true;
        return anim;
    }

    private int count() throws IOException {
        // Counts are unsigned 32-bit. A count above Integer.MAX_VALUE turns negative here, so
        // allocating the bone or morph array throws NegativeArraySizeException, and the camera
        // loop reads no keys.
        return (int) in.readUnsignedInt();
    }

    /** A fixed-length Shift-JIS field, cut at the first zero byte. */
    private String readString(int length) throws IOException {
        byte[] b = new byte[length];
        in.readFully(b);
        int end = 0;
        while (end < length && b[end] != 0) end++;
        return new String(b, 0, end, SJIS);
    }
}
