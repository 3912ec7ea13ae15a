package jaltalix;

import java.util.ArrayList;

/**
 * Both lists start empty, never null, unlike the list fields of ModelInfo.
 */
public class ModelAssets {
    public ArrayList<MeshPart> morphs = new ArrayList<MeshPart>();
    public ArrayList<Bone4> bones = new ArrayList<Bone4>();
}
