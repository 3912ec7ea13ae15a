package jaltalix;

import java.util.ArrayList;

/**
 * Both lists start empty, never null, unlike the list fields of Morph.
 */
public class ModelAssets {
    public ArrayList<MeshPart> meshes = new ArrayList<MeshPart>();
    public ArrayList<NamedBone> bones = new ArrayList<NamedBone>();
}
