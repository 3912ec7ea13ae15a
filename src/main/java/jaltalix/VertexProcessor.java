/*
 * Turns one source vertex into its posed target vertex. The constructor builds an index from
 * vertex number to the morph entries that move it, so processVertex looks only at those morphs.
 * processVertex then adds the weighted morph offsets and blends bone transforms through add or
 * sdef, choosing by the vertex's weight type. Finally it renormalizes the normal and writes
 * position, normal and UV into target. Bones and morphs are kept by reference and read on every
 * call, so their pose and weights must be current before vertices are processed.
 */
package jaltalix;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CPU skinning of one vertex: vertex and UV morphs of the face frame first, then the bone blend
 * (BDEF1, BDEF2, BDEF4, SDEF) from each bone's world pose, p -> R * (p - restHead) + T. Vertex
 * morphs (morphType 1) hold vertex numbers in indices and float[3] offsets in offsets; UV morphs
 * (morphType 3) hold float[4] offsets in uvCoords. Safe for several threads on disjoint indices.
 */
public class VertexProcessor {
    private ArrayList<BoneNode> bones;
    private ArrayList<Morph> morphs;
    /** Per vertex: pairs of (morph number, offset number) of the vertex and UV morphs touching it. */
    private HashMap<Integer, ArrayList<int[]>> morphOffsets = new HashMap<Integer, ArrayList<int[]>>();

    public VertexProcessor(ArrayList<BoneNode> bones, ArrayList<Morph> morphs) {
        this.bones = bones;
        this.morphs = morphs;
        // With no morph list the index stays empty, so processVertex never calls morphs.get.
        if (morphs == null) return;
        for (int m = 0; m < morphs.size(); m++) {
            Morph info = morphs.get(m);
            if (info == null || info.indices == null) continue;
            // Only vertex morphs with offsets and UV morphs with uvCoords are indexed; any other
            // morphType, or a missing list, is skipped.
            if (!(info.morphType == 1 && info.offsets != null) && !(info.morphType == 3 && info.uvCoords != null)) continue;
            for (int j = 0; j < info.indices.size(); j++) {
                ArrayList<int[]> list = morphOffsets.get(info.indices.get(j));
                if (list == null) {
                    list = new ArrayList<int[]>();
                    morphOffsets.put(info.indices.get(j), list);
                }
                // The pair is the morph's position in morphs and j, because offsets.get(j) and
                // uvCoords.get(j) line up with indices.get(j). A vertex listed twice in one morph
                // gets two entries, and its offset is added twice.
                list.add(new int[] { m, j });
            }
        }
    }

    public void processVertex(Vertex source, Vertex target, int index, long facePointer) {
        float[] p = { source.x, source.y, source.z };
        float u = source.u, v = source.v;

        ArrayList<int[]> list = morphOffsets.get(index);
        if (list != null) {
            for (int[] ref : list) {
                Morph info = morphs.get(ref[0]);
                // A shaded morph uses its opacity. Otherwise the weight is the frame weight at
                // facePointer, or 0 if the list is missing or too short. For example, facePointer
                // 5 with four weights gives 0, and the morph is skipped.
                float w = info.shaded ? info.opacity
                        : (info.frameWeights != null && info.frameWeights.size() > facePointer ? info.frameWeights.get((int) facePointer) : 0f);
                if (w == 0f) continue;
                if (info.morphType == 1) {
                    float[] o = info.offsets.get(ref[1]);
                    p[0] += o[0] * w;
                    p[1] += o[1] * w;
                    p[2] += o[2] * w;
                } else {
                    float[] o = info.uvCoords.get(ref[1]);
                    u += o[0] * w;
                    v += o[1] * w;
                }
            }
        }

        float[] n = { source.normalX, source.normalY, source.normalZ };
        // outP and outN start at zero and each add call accumulates into them, so the result is
        // the weighted sum over bones.
        float[] outP = new float[3];
        float[] outN = new float[3];
        BoneWeight bw = source.boneWeight;
        if (bw instanceof SingleBoneWeight) {
            add(((SingleBoneWeight) bw).getBoneIndex(), 1f, p, n, outP, outN);
        } else if (bw instanceof TwoBoneWeight) {
            TwoBoneWeight t = (TwoBoneWeight) bw;
            add(t.getFromBone(), t.getRatio(), p, n, outP, outN);
            // A ratio of 0.25 gives the from bone a quarter and the to bone three quarters.
            add(t.getToBone(), 1f - t.getRatio(), p, n, outP, outN);
        } else if (bw instanceof FourBoneWeight) {
            FourBoneWeight f = (FourBoneWeight) bw;
            float sum = f.getWeight0() + f.getWeight1() + f.getWeight2() + f.getWeight3();
            // Dividing by the sum makes the four weights total 1; for example, 2,1,1,0 becomes
            // 0.5,0.25,0.25,0. Setting sum to 1 avoids dividing by zero.
            if (sum == 0f) sum = 1f;
            add(f.getBone0Index(), f.getWeight0() / sum, p, n, outP, outN);
            add(f.getBone1Index(), f.getWeight1() / sum, p, n, outP, outN);
            add(f.getBone2Index(), f.getWeight2() / sum, p, n, outP, outN);
            add(f.getBone3Index(), f.getWeight3() / sum, p, n, outP, outN);
        } else if (bw instanceof SdefWeight) {
            sdef((SdefWeight) bw, p, n, outP, outN);
        } else {
            // An unknown or null weight type keeps the morphed position and the unrotated normal.
            outP = p;
            outN = n;
        }

        // A weighted sum of rotated unit normals is shorter than unit when the bones disagree, so
        // it is scaled back to length 1. A zero normal is left as it is.
        float len = (float) Math.sqrt(outN[0] * outN[0] + outN[1] * outN[1] + outN[2] * outN[2]);
        if (len != 0f) {
            outN[0] /= len;
            outN[1] /= len;
            outN[2] /= len;
        }
        target.x = outP[0];
        target.y = outP[1];
        target.z = outP[2];
        target.normalX = outN[0];
        target.normalY = outN[1];
        target.normalZ = outN[2];
        // UV changes only through UV morphs; bones never touch it.
        target.u = u;
        target.v = v;
    }

    /** Adds w times bone's skin transform of p (and rotation of n) to outP and outN. */
    private void add(int bone, float w, float[] p, float[] n, float[] outP, float[] outN) {
        // A zero weight or a bone number outside the list adds nothing, so unused slots such as -1
        // are skipped.
        if (w == 0f || bone < 0 || bone >= bones.size()) return;
        BoneNode b = bones.get(bone);
        // The point is taken relative to the rest head, rotated, then moved by the world
        // translation. With identity rotation, rest head (0,1,0) and translation (0,2,0), the
        // point (1,1,0) becomes (1,0,0) + (0,2,0) = (1,2,0).
        float[] r = rotate(b.worldRotation, p[0] - b.restHead.x, p[1] - b.restHead.y, p[2] - b.restHead.z);
        outP[0] += (r[0] + b.worldTranslation.x) * w;
        outP[1] += (r[1] + b.worldTranslation.y) * w;
        outP[2] += (r[2] + b.worldTranslation.z) * w;
        // The normal is a direction, so it is only rotated, never translated.
        r = rotate(b.worldRotation, n[0], n[1], n[2]);
        outN[0] += r[0] * w;
        outN[1] += r[1] * w;
        outN[2] += r[2] * w;
    }

    /**
     * Spherical deformation: the rotation is the slerp of both bones' rotations about the centre
     * C, and the centre follows the blend of the two bones at the corrected points cr0, cr1.
     */
    private void sdef(SdefWeight s, float[] p, float[] n, float[] outP, float[] outN) {
        float w0 = s.getWeight(), w1 = 1f - w0;
        Vector3 c = s.getCenterPos();
        // The corrected points are computed on the first call and kept on the SdefWeight itself,
        // with a null rotation meaning not yet done. For example, C=(0,0,0), R0=(1,0,0),
        // R1=(-1,0,0) and w0=0.5 give rw=(0,0,0), r0=(1,0,0) and r1=(-1,0,0). The stored points
        // are then (0.5,0,0) in the rotation field and (-0.5,0,0) in the translation field.
        if (s.getRotation() == null) {
            Vector3 rw = s.getR0().scale(w0).add(s.getR1().scale(w1));
            Vector3 r0 = c.add(s.getR0()).subtract(rw);
            Vector3 r1 = c.add(s.getR1()).subtract(rw);
            s.setTranslation(c.add(r1).scale(0.5f));
            // The rotation field holds cr0 for the bone and the translation field holds cr1 for
            // the parent, as they are read back below.
            s.setRotation(c.add(r0).scale(0.5f));
        }
        BoneNode b0 = bones.get(s.getBoneIndex());
        BoneNode b1 = bones.get(s.getParentIndex());
        Quaternion q = new Quaternion(b0.worldRotation);
        // q starts at the bone's rotation and is interpolated toward the parent's by w1, then
        // normalized before use.
        q.interpolate(b1.worldRotation, w1);
        q.normalize();
        // The offset is rotated about the centre C, not about either bone's rest head as in add.
        float[] r = rotate(q, p[0] - c.x, p[1] - c.y, p[2] - c.z);
        float[] cr0 = { s.getRotation().x, s.getRotation().y, s.getRotation().z };
        float[] cr1 = { s.getTranslation().x, s.getTranslation().y, s.getTranslation().z };
        float[] m = new float[3];
        // The normal sums from these add calls are discarded; only the position sums in m are
        // used, because the normal comes from q.
        float[] unused = new float[3];
        add(s.getBoneIndex(), w0, cr0, n, m, unused);
        add(s.getParentIndex(), w1, cr1, n, m, unused);
        // The final point is the rotated offset from C plus the blended positions of the two
        // corrected points.
        outP[0] = r[0] + m[0];
        outP[1] = r[1] + m[1];
        outP[2] = r[2] + m[2];
        float[] rn = rotate(q, n[0], n[1], n[2]);
        outN[0] = rn[0];
        outN[1] = rn[1];
        outN[2] = rn[2];
    }

    /** v turned by q, as an array. */
    private static float[] rotate(Quaternion q, float vx, float vy, float vz) {
        // Each call allocates a Vector3 for the quaternion and a new array for the result.
        Vector3 r = q.rotate(new Vector3(vx, vy, vz));
        return new float[] { r.x, r.y, r.z };
    }
}
