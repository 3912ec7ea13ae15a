/*
 * Pairs one index with its value array, both public; the constructor keeps the array reference
 * itself.
 */
package jaltalix;

/**
 * One offset of a morph as stored in the file: the index it applies to (vertex, bone, material,
 * morph or rigid body, by the morph type) and the values that follow it.
 */
public class MorphOffset {
    public int index;
    public float[] values;

    public MorphOffset(int index, float[] values) {
        this.index = index;
        this.values = values;
    }
}
