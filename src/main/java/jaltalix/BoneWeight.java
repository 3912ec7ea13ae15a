/*
 * Carries no state and no methods to override, so the kind of weight is told only by the subclass
 * type.
 */
package jaltalix;

/**
 * Skinning weight of one vertex. The subclass says the kind: SingleBoneWeight (BDEF1),
 * TwoBoneWeight (BDEF2), FourBoneWeight (BDEF4/QDEF) or SdefWeight (SDEF), as Vertex.weightType does.
 */
public abstract class BoneWeight {
    public BoneWeight() {
    }
}
