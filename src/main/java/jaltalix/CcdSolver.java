/*
 * Turns a chain of BoneNode joints so that the effector's world position moves toward the
 * target's, by cyclic coordinate descent. Each joint in turn is rotated by the angle between its
 * joint-to-effector and joint-to-target vectors, both taken in the joint's local frame, and the
 * chain is then recomputed. Three entry points share this idea. solve resets the chain first and
 * records a best pose. solveSequential works from the current pose through solveJoint.
 * solveHeuristic adds a law-of-cosines swing for enabled joints. All of them change the shared
 * BoneNode rotations in place, and rotateJoint and solveJoint read the PmdModel that the calling
 * solve method stored in poseFrame.
 */
package jaltalix;

import java.util.ArrayList;

/**
 * Cyclic-coordinate-descent solver that turns the bones in chain until effector reaches the world
 * position of target.
 */
public class CcdSolver {

    public BoneNode target;
    public BoneNode effector;
    public int startId, endId;

    public int iterations;
    /**
     * Used three ways. rotateJoint caps each step at maxAngle times (j + 1), clampAngle caps
     * solveJoint steps at ±maxAngle, and solveHeuristic multiplies its step angle by it.
     */
    public float maxAngle;
    public ArrayList<BoneNode> chain;

    public ArrayList<Integer> childIds;

    public ArrayList<Boolean> flags;

    public  ArrayList<Vector3> jointAxes;
    public  ArrayList<Vector3> jointOffsets;

    /** 360° in radians. */
    private float fullCircle = 6.2831855f;
    /** 180° in radians. */
    private float halfCircle = 3.1415927f;


    /**
     * Starts as a large value, so the first measured distance always replaces it. solve resets it
     * on every call.
     */
    private float bestDistance = 9999.99f;

    private float accumulatedAngle = 0f;

    private int iterationCount = 0;
    /**
     * Counts joint steps across every pass of solve. It starts at -1, so the very first
     * rotateJoint call sees 0.
     */
    private int stepIndex = -1;

    /**
     * Set by solve and solveSequential. rotateJoint takes its bone list from here and solveJoint
     * passes it to updateTransforms, so those methods must be called after one of the two setters.
     */
    private PmdModel poseFrame;

    /**
     * Both entries are the unit X vector. rotateJoint uses axes[0] as the hinge axis of enabled
     * joints.
     */
    private Vector3[] axes = new Vector3[]{new Vector3(1, 0, 0), new Vector3(1, 0, 0)};

    /**
     * Copies the ids, iteration count and angle limit from ik, but uses the given bones and chain.
     * childIds is not copied.
     */
    public CcdSolver(CcdSolver ik, BoneNode target, BoneNode end, ArrayList<BoneNode> chain){
        this.target = target;
        this.effector = end;
        this.startId = ik.startId;
        this.endId = ik.endId;
        this.iterations = ik.iterations;
        this.maxAngle = ik.maxAngle;
        this.chain = chain;
    }

    /**
     * tid is stored as startId and eid as endId. updateJointTransforms walks the chain from last
     * to first, so the code expects index 0 nearest the effector and the last index nearest the
     * root.
     */
    public CcdSolver(BoneNode target, BoneNode end, int iterations, float maxAngle,ArrayList childIds, ArrayList<BoneNode> chain, int tid, int eid)
    {
        this.target = target;
        this.effector = end;
        this.iterations = iterations;
        this.maxAngle = maxAngle;
        this.childIds = childIds;
        this.chain = chain;
        this.startId = tid;
        this.endId = eid;
    }

    /**
     * Computes the normalized direction from s to t and returns early when it is zero.
     *
     * @param s The target bone.
     * @param t The effector bone.
     */
    public void alignTo(BoneNode s, BoneNode t) {
        Vector3 dir = t.worldTranslation.subtract(s.worldTranslation);
        dir.normalizeLocal();

        if (dir.equals(new Vector3()))
            return;
    }



    public boolean converged = false;

    /**
     * Resets the chain and runs the CCD iterations; returns as soon as the effector reaches the target.
     */
    public void solve(PmdModel pfi) {
        this.poseFrame = pfi;

        ArrayList<BoneNode> bs = pfi.boneNodes;


        accumulatedAngle = 0.0f;
        bestDistance = 9999.99f;
        stepIndex = -1;
        iterationCount = 0;


        // Restores each joint's local rotation from initialSpaceRotation and its rest rotation
        // from tmpRotation, and clears its bind and parent rotations. Each solve therefore starts
        // from the same pose instead of building on the last result.
        for (int i = 0; i < chain.size(); i++) {
            chain.get(i).worldBindRotation.loadIdentity();
            chain.get(i).parentRotation.loadIdentity();
            chain.get(i).localRotation.set(chain.get(i).initialSpaceRotation);
            chain.get(i).restRotation.set(chain.get(i).tmpRotation);

            chain.get(i).updateTransforms(pfi, new ArrayList<>());
        }

        // Only the effector's transforms are recomputed. The target's world position is read as it
        // stands.
        effector.worldBindRotation.loadIdentity();
        effector.parentRotation.loadIdentity();
        target.worldBindRotation.loadIdentity();
        target.parentRotation.loadIdentity();
        effector.updateTransforms(pfi, new ArrayList<>());

        // Each pass visits the joints in chain order. A true result from rotateJoint means the
        // effector came within 1e-8 of the target and ends solve at once. An exception in one step
        // is printed, and the loop moves on to the next joint.
        for (int i = 0; i < iterations; i++) {
            for (int j = 0; j < chain.size(); j++) {
                stepIndex++;
                try {

                    if (rotateJoint(i, j, target, effector, chain.get(j))) {
                        return;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // After the last pass, each joint's targetRotation is replaced with a fresh
            // Quaternion. With Options.limitRotation on, the loop returns at the first joint whose
            // mode is not 0. That joint and the ones after it then keep the best-distance
            // rotation, and the effector is not refreshed.
            if (i == iterations - 1) {

                for (int j = 0; j < chain.size(); j++) {
                    BoneNode jo = chain.get(j);
                    if (Options.limitRotation && chain.get(j).mode != 0) {
                        return;
                    }
                    jo.targetRotation = new Quaternion();
                }
                effector.updateTransforms(pfi, new ArrayList<>());
                break;
            }
        }
    }

    /**
     * Recomputes each chain joint from its parent, last index first, and then the effector. World
     * rotation is the parent's world rotation times the local (or rest) rotation. World
     * translation is the local (or rest) translation rotated by the parent's rotation, plus the
     * parent's position. For example, a parent at (0,1,0) with no rotation and a local offset of
     * (0,2,0) gives (0,3,0).
     */
    public void updateJointTransforms(int changeBoneID, BoneNode cb, ArrayList bs) {

        {
            for (int i = chain.size() - 1; i > -1; i--) {

                BoneNode jo = chain.get(i);
                BoneNode parent = jo.getParent(bs);
                Quaternion parentWR = parent.worldRotation;
                Vector3 parentWP = parent.worldTranslation;

                parentWR.multiply(jo.useRest ? jo.restRotation : jo.localRotation, jo.worldRotation);

                parentWR.rotateInto(jo.useRest ? jo.restTranslation : jo.localTranslation, jo.worldTranslation);

                jo.worldTranslation.addLocal(parentWP );


                parentWR = jo.worldRotation;
                parentWP = jo.worldTranslation;

            }
            BoneNode jo = effector;
            BoneNode parent = jo.getParent(bs);
            Quaternion parentWR = parent.worldRotation;
            Vector3 parentWP = parent.worldTranslation;
            parentWR.multiply(jo.useRest ? jo.restRotation : jo.localRotation, jo.worldRotation);
            parentWR.rotateInto(jo.useRest ? jo.restTranslation : jo.localTranslation, jo.worldTranslation);
            jo.worldTranslation.addLocal(parentWP);
        }
    }

    private boolean rotateJoint(int i, int j, BoneNode t, BoneNode e, BoneNode jo) throws Exception {
        Vector3 tp = t.worldTranslation;
        ArrayList<BoneNode> bs = poseFrame.boneNodes;


        // Both vectors are rotated into the joint's local frame, so the axis found below is local,
        // which matches the post-multiplication into the local rotation.
        Vector3 end = e.worldTranslation.subtract(jo.worldTranslation);
        Vector3 target = tp.subtract(jo.worldTranslation);

        Quaternion inv = jo.worldRotation.inverse().normalizeLocal();
        Vector3 el = inv.rotate(end);
        Vector3 tl = inv.rotate(target);


        // acos of the dot product of the unit vectors gives the angle between them, and their
        // cross product gives the turning axis.
        float angle = MathHelper2.acos(tl.normalize().dot(el.normalize()));

        Vector3 ax = tl.normalize().cross(el.normalize());
        ax.normalizeLocal();
        // the allowed angle grows with the joint's position in the chain
        angle = Math.min(angle, maxAngle * (j + 1));

        Quaternion rot = new Quaternion().fromAngleAxis(angle, ax);
        rot.normalizeLocal();

        // Enabled joints act as hinges. On the very first step of solve, the rotation becomes
        // |angle| about X. On later passes the axis is projected onto X by zeroing Y and Z. On the
        // first pass, joints after the first keep the free rotation.
        Vector3 sC = null;
        if (jo.enabled) {
            sC = axes[0];
        }

        if (sC != null) {
            if (i == 0) {
                if (stepIndex == 0)
                    rot = new Quaternion().fromAngleAxis(Math.abs(angle), sC);
            } else {
                ax.setY(0);
                ax.setZ(0);

                rot = new Quaternion().fromAngleAxis(Math.abs(angle), ax);
            }
        }
        // The axis tl × el turns the target direction toward the end, so the inverse turns the end
        // toward the target.
        rot.inverseLocal();
        rot.normalizeLocal();


        // Rest or local rotation is chosen by useRest, as in updateJointTransforms. The bind
        // rotation and pivot cache receive the same rotation.
        if (jo.useRest) {
            jo.restRotation.multiplyLocal(rot);
            jo.restRotation.normalizeLocal();
        } else {
            jo.localRotation.multiplyLocal(rot);
            jo.localRotation.normalizeLocal();

        }

        jo.worldBindRotation.multiplyLocal(rot);
        jo.worldBindRotation.normalizeLocal();

        jo.pivotRotationCache.multiplyLocal(rot);
        jo.pivotRotationCache.normalizeLocal();


        // The whole chain is recomputed so the effector distance below reflects this step.
        updateJointTransforms(j, jo, bs);

        float dis = tp.distance(e.worldTranslation);

        // On a new best distance, the joint's localRotation is copied into targetRotation.
        if (Math.abs(dis) < Math.abs(bestDistance)) {
            bestDistance = Math.abs(dis);
            jo.targetRotation.set(jo.localRotation);
        }

        if (Math.abs(dis) < 1e-08f) {
            return true;
        }
        return false;
    }

    public void prepare(PmdModel pfi) {
    }

    public void solveSequential(PmdModel pfi) {
        this.poseFrame = pfi;

        for (int i = 0; i < chain.size(); i++) {
        }
        effector.updateTransforms(pfi, new ArrayList<>());

        BoneNode E = effector;
        BoneNode T = target;

        // Stops once, after a full pass, the effector lies within 0.001 of the target.
        for (int i = 0; i < this.iterations; i++) {
            for (int j = 0; j < chain.size(); j++) {
                BoneNode J = this.chain.get(j);
                solveJoint(J, T, E, this.maxAngle, i);
            }

            if (T.worldTranslation.distance(E.worldTranslation) < 0.001f) return;
        }
    }


    /**
     * Rotates a single joint so the end moves towards the target; enabled joints only turn around the X axis.
     */
    public void solveJoint(BoneNode J, BoneNode T, BoneNode E, float limitAngle, int iterNum) {
        Vector3 absJoint2End = E.worldTranslation.subtract(J.worldTranslation);
        Vector3 absJoint2Target = T.worldTranslation.subtract(J.worldTranslation);

        Quaternion invRotation = J.worldRotation.inverse();
        Vector3 localJoint2End = invRotation.rotate(absJoint2End);
        Vector3 localJoint2Target = invRotation.rotate(absJoint2Target);

        // NaN covers a dot product that falls outside the acos domain. The angle is then clamped
        // to ±maxAngle.
        float deltaAngle = MathHelper2.acos(localJoint2End.normalize().dot(localJoint2Target.normalize()));

        if (Float.isNaN(deltaAngle)) return;
        deltaAngle = clampAngle(deltaAngle);

        // The axis is end × target, so this rotation turns the end toward the target without
        // inversion.
        Vector3 rotateAxis = localJoint2End.normalize().cross(localJoint2Target.normalize());
        Quaternion deltaRotation = new Quaternion().fromAngleAxis(deltaAngle, rotateAxis);

        float deltaYaw, deltaRoll, deltaPitch;
        float curYaw, curRoll, curPitch;

        // On the first pass, an enabled joint turns |deltaAngle| about -X. On later passes, only
        // the third component of each angle decomposition is used.
        if (J.enabled) {
            if (iterNum == 0) {
                deltaRotation = new Quaternion().fromAngleAxis(Math.abs(deltaAngle), new Vector3(-1, 0, 0));
            } else {
                float[] yrp = new float[3];
                deltaRotation.toAngles(yrp);

                float[] yrp1 = new float[3];
                J.localRotation.toAngles(yrp1);

                deltaYaw = yrp[0];
                deltaRoll = yrp[1];
                deltaPitch = yrp[2];
                curYaw = yrp1[0];
                curRoll = yrp1[1];
                curPitch = yrp1[2];

                float minRotation = 0.002f;

                if (Float.isNaN(deltaYaw)) {
                    return;
                }

                float x = yrp[2];
                float cx = yrp1[2];

                // Keeps current plus delta between 0.002 and π. For example, cx = 3.0 and x = 0.5
                // sum to 3.5, which is above π, so x becomes 0.1416. A result under 0.002 in
                // magnitude after clamping is skipped.
                if ((x + cx) > halfCircle) x = halfCircle - cx;
                if (minRotation > (x + cx)) x = minRotation - cx;

                x = clampAngle(x);

                if (Math.abs(x) < minRotation) {
                    return;
                }
                deltaRotation = new Quaternion().fromAngles(x += 0, 0, 0);
            }
        }
        // Post-multiplying applies the delta in the joint's local space. The effector is then
        // refreshed from poseFrame.
        J.localRotation.multiplyLocal(deltaRotation);
        effector.updateTransforms(poseFrame, new ArrayList<>());
    }

    /**
     * Resets only the local rotations from initialSpaceRotation. Rest and bind rotations are left
     * as they are.
     */
    public void solveHeuristic(PmdModel pfi) {
        for (int i = 0; i < chain.size(); i++) {
            chain.get(i).localRotation.set(chain.get(i).initialSpaceRotation);
            chain.get(i).updateTransforms(pfi, new ArrayList<>());
        }
        effector.updateTransforms(pfi, new ArrayList<>());

        BoneNode end = effector;

        // Copied once and not refreshed inside the loops, so every distance below uses the
        // effector position from before any rotation.
        Vector3 EV = new Vector3(end.worldTranslation);

        for (int i = 0; i < iterations; i++) {
            for (int j = 0; j < chain.size(); j++) {
                BoneNode b = chain.get(j);
                Vector3 TV = new Vector3(target.worldTranslation);

                // Enabled joints act only on the first pass. They measure against the last chain
                // joint as the base.
                if (b.enabled) {
                    if (i != 0) continue;

                    BoneNode base = chain.get(chain.size() - 1);

                    Vector3 jointPos = new Vector3(b.worldTranslation);
                    Vector3 basePos = new Vector3(base.worldTranslation);

                    float e_dis = EV.distance(basePos);
                    float b_dis = jointPos.distance(basePos);
                    float t_dis = TV.distance(jointPos);

                    // angle from the law of cosines
                    double angle = Math.acos((e_dis * e_dis - b_dis * b_dis - t_dis * t_dis) / (2.0f * b_dis * t_dis));
                    // For e = 5, b = 3 and t = 4, the ratio is (25 − 9 − 16) / 24 = 0, which gives
                    // π/2. A ratio outside [-1, 1] yields NaN and the joint is skipped.
                    if (Double.isNaN(angle)) continue;

                    Vector3 axis = new Vector3();
                    axis.set(-1, 0, 0);

                    Quaternion rot = new Quaternion().fromAngleAxis((float) angle, axis);
                    b.localRotation.multiplyLocal(rot);
                    b.localRotation.normalizeLocal();

                    b.worldBindRotation.multiplyLocal(rot);
                    b.worldBindRotation.normalizeLocal();

                    b.pivotRotationCache.multiplyLocal(rot);
                    b.pivotRotationCache.normalizeLocal();

                    b.updateTransforms(pfi, new ArrayList<>());
                } else {
                    // Returns once the stored effector position is within 0.001 of the target.
                    if (TV.distance(EV) < 0.001f) return;

                    Vector3 e = EV.subtract(b.worldTranslation);
                    Vector3 t = TV.subtract(b.worldTranslation);

                    Quaternion inv = b.worldRotation.inverse().normalizeLocal();

                    Vector3 el = inv.rotate(e);
                    Vector3 tl = inv.rotate(t);

                    float d = MathHelper2.acos(tl.normalize().dot(el.normalize()));
                    // Here maxAngle scales the step. With 0.5, each joint turns half the measured
                    // angle.
                    d *= maxAngle;

                    if (Double.isNaN(d)) continue;

                    Vector3 ax = tl.normalize().cross(el.normalize());
                    ax.normalizeLocal();

                    // A zero cross product, from parallel vectors, normalizes to NaN and the joint
                    // is skipped.
                    if (Double.isNaN(ax.x) || Double.isNaN(ax.y) || Double.isNaN(ax.z)) continue;

                    Quaternion rot = new Quaternion().fromAngleAxis(d, ax);
                    b.localRotation.multiplyLocal(rot);
                    b.localRotation.normalizeLocal();

                    b.pivotRotationCache.multiplyLocal(rot);
                    b.pivotRotationCache.normalizeLocal();

                    b.updateTransforms(pfi, new ArrayList<>());
                }
            }
        }
    }

    /**
     * With maxAngle 0.5, 0.8 becomes 0.5 and -0.9 becomes -0.5.
     */
    public float clampAngle(float value) {
        float limit = this.maxAngle;
        if (value < -limit) return -limit;
        if (value > limit) return limit;
        return value;
    }

    /**
     * With small 0 and big 1, a value of 2 gives 1 and -1 gives 0.
     */
    public float clampRange(float small, float value, float big) {
        if (value < small) return small;
        if (value > big) return big;
        return value;
    }
}
