/*
 * Data holder for one motion with no logic of its own; the reader and the interpolator fill and
 * read its public fields directly.
 */
package jaltalix;

import java.util.ArrayList;

/**
 * One motion: bone keys, morph keys and camera keys, as VmdReader reads them. lastFrame is the
 * highest key frame and loopFrame the frame a looping base layer returns to.
 */
public class Animation {
    public Animation() {
    }
    /**
     * Shared placeholder from the plain constructor: every array, list and string is null and
     * lastFrame and loopFrame are 0, so code using it must check before reading and must not write
     * into it.
     */
    public static final Animation EMPTY = new Animation();
    public AnimationFrame[] boneFrames;
    /** Camera keys, one per frame, built from keyframes by AnimationInterpolator.smoothKeyFrames. */
    public ArrayList<BoneKeyFrame> interpolatedKeys;
    /** Camera keys as read, sorted by frame. */
    public ArrayList<BoneKeyFrame> keyframes;
    public int lastFrame;
    public boolean loop;
    public long loopFrame;
    public MorphKeyFrame[] morphFrames;
    public String name;
    public String tag;
    public ArrayList<String> upperBones;
}
