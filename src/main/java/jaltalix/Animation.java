package jaltalix;

import java.util.ArrayList;

public class Animation {
    public Animation() {
    }
    public static final Animation EMPTY = null;
    public AnimationFrame[] boneFrames;
    public long frameCount;
    public ArrayList<BoneKeyFrame> interpolatedKeys;
    public ArrayList<BoneKeyFrame> keyFrames;
    public ArrayList<BoneKeyFrame> keyframes;
    public int lastFrame;
    public boolean loop;
    public long loopFrame;
    public MorphKeyFrame[] morphFrames;
    public String name;
    public long startFrame;
    public String tag;
    public ArrayList<String> upperBones;
}
