/*
 * Expands sparse keyframes into one entry per frame by easing between each pair of consecutive
 * keys with cubic Bezier curves whose byte control points are divided by 127. applyAnimation runs
 * applyBoneKeys, which stores each bone's per-frame list in bone.keyframes[layer]. When its layer
 * test passes, it then runs applyFloatKeys, which ends in applyMorphKeys, to fill
 * Morph.frameWeights. makeInterFrame builds a new Animation that opens with a pose read from the
 * character's bones, so applyBoneKeys later eases from that pose into the source keys. The Bezier
 * helpers search for the curve parameter whose x equals the linear progress and return the y at
 * that parameter.
 */
package jaltalix;

import java.util.ArrayList;

public class AnimationInterpolator {
	/**
	 * Returns false for null or EMPTY, and otherwise fills anim.interpolatedKeys. Frame-0 keys are
	 * copied with their rotation built from offset. Each later key expands to one key per frame,
	 * from last.frame+1 through key.frame inclusive. The first non-null key must have frame 0, or added.get(0) runs on an
	 * empty list.
	 */
	public boolean smoothKeyFrames(PmdModel model, Animation anim) {

		// Compared by reference against the shared EMPTY instance, so a distinct Animation with no
		// keys is still processed.
		if (anim == null || anim == Animation.EMPTY)
			return false;
		ArrayList<BoneKeyFrame> keyframes = anim.keyframes;
		ArrayList<BoneKeyFrame> added = new ArrayList<BoneKeyFrame>();
		for (int j = 0; j < keyframes.size(); j++) {
			BoneKeyFrame key = keyframes.get(j);
			if (key == null)
				continue;

			if (key != null && key.frame != 0) {
				// last is the tail of added, the final frame made for the previous key. Every
				// curve returns 1 at amount 1, so its offset, position, distance and visibility
				// equal that key's own values.
				BoneKeyFrame last = added.get((added.size() > 0) ? (added.size() - 1) : 0);
				// The six curves come back in the order X, Y, Z, R, D, V, matching
				// getBezierCurves.
				byte[][] bazier = key.getBezierCurves();
				byte[] bazierX = new byte[4];
				byte[] bazierY = new byte[4];
				byte[] bazierZ = new byte[4];
				byte[] bazierR = new byte[4];
				byte[] bazierD = new byte[4];
				byte[] bazierV = new byte[4];
				bazierX = bazier[0];
				bazierY = bazier[1];
				bazierZ = bazier[2];
				bazierR = bazier[3];
				bazierD = bazier[4];
				bazierV = bazier[5];

				Vector3 begin = last.offset;
				Vector3 end = key.offset;
				float delta = (key.frame - last.frame);

				for (long frame = (int) last.frame + 1; frame < key.frame + 1; frame++) {
					BoneKeyFrame newKey = new BoneKeyFrame();
					float amount = ((frame - (int) last.frame) / delta);// number
																		// between
																		// (0,
																		// 1)

					begin = last.offset;
					// The offset is eased with the R curve, not with X, Y or Z, which are used for
					// position below.
					float baz = solveBezierValue(bazierR, amount, true);
					Vector3 el = end.subtract(last.offset);
					Vector3 elba = last.offset.add(el.scale(baz));
					Vector3 rVec = new Vector3((elba.x < 0) ? -1 : 1, (elba.y < 0) ? -1 : 1, (elba.z < 0) ? -1 : 1);
					// Taken before elba is converted, so the stored offset keeps the input's
					// units.
					newKey.offset = new Vector3(elba);

					elba.x = degreesToRadians(elba.x);
					elba.y = degreesToRadians(elba.y);
					elba.z = degreesToRadians(elba.z);
					elba.multiplyLocal(rVec);
					newKey.rotation.setIdentity();
					newKey.rotation.setEuler(elba.x, elba.y, elba.z);

					newKey.frame = frame;
					// Placeholder copy of the key's position; the second loop overwrites it with
					// the eased value.
					newKey.position = new Vector3(key.position);

					newKey.distance = key.distance;
					newKey.visibility = key.visibility;

					added.add(newKey);

				}

				Vector3 interPolateB = new Vector3(last.position);
				Vector3 interpolateN = new Vector3(key.position);
				delta = (key.frame - last.frame);

				// Start precisely 1 frame after "last".
				for (long frame = (int) last.frame + 1; frame < key.frame + 1; frame++) {
					float amount = ((frame - (int) last.frame) / delta);// ratio

					// Indexing by frame number relies on the one-entry-per-frame layout described
					// for added.
					BoneKeyFrame nowKey = added.get((int) frame);

					// Figure out the distance we should be at at this
					// point in the transition:
					double distLength = last.distance + (key.distance - last.distance)
							* solveBezierValue(bazierD, amount, true);
					nowKey.distance = (float) distLength;

					nowKey.visibility = last.visibility + (key.visibility - last.visibility)
							* solveBezierValue(bazierV, amount, true);

					nowKey.position.x = last.position.x + (key.position.x - last.position.x)
							* solveBezierValue(bazierX, amount, true);
					nowKey.position.y = last.position.y + (key.position.y - last.position.y)
							* solveBezierValue(bazierY, amount, true);
					nowKey.position.z = last.position.z + (key.position.z - last.position.z)
							* solveBezierValue(bazierZ, amount, true);
					nowKey.position = new Vector3(nowKey.position.x, nowKey.position.y, nowKey.position.z);
				}

			} else {
				// Frame-0 keys feed offset straight into setEuler, with none of the sign or
				// degreesToRadians handling that later frames get.
				BoneKeyFrame first = new BoneKeyFrame(key);
				first.rotation.setEuler(key.offset.x, key.offset.y, key.offset.z);
				added.add(first);
			}
		}
		anim.interpolatedKeys = new ArrayList<BoneKeyFrame>(added);

		return true;
	}

	/**
	 * Always applies bone keys for the given layer. Morph weights are rebuilt only for layer 0
	 * when slots 1 and 2 are empty, or when layer matches the active layer. Returns false only for
	 * null or EMPTY.
	 */
	public boolean applyAnimation(Character character, Animation animation, int layer) {

		if (animation == null || animation == Animation.EMPTY)
			return false;
		MorphKeyFrame[] morphKeys = animation.morphFrames;
		AnimationFrame[] boneKeys = animation.boneFrames;

		applyBoneKeys(character, boneKeys, layer);

		if ((layer == 0 && character.getSlots()[1] == null && character.getSlots()[2] == null)
				|| (layer == character.getActiveLayer()) || layer == character.activeLayer) {
			applyFloatKeys(character, morphKeys);
			// Toggles activeLayer. Starting from -1, a call for layer 0 sets it to 0, and the next
			// call that applies morphs sets it back to -1.
			if (character.activeLayer != -1)
				character.activeLayer = -1;
			else
				character.activeLayer = layer;
		}
		return true;
	}

	/**
	 * Prepends a frame-0 pose taken from the current bones, then shifts source frames by
	 * 1+interFrame. With interFrame 5, source frame 0 becomes 6 and lastFrame grows by 6.
	 */
	public Animation makeInterFrame(Character character, Animation source, int interFrame, int layer) {
		Animation result = new Animation();
		int boneSize = character.model.boneNodes.size();
		ArrayList<String> upperBones = new ArrayList<String>();

		// On non-zero layers, upperBones is the list of distinct bone names in source, found by a
		// linear scan. It is cached on source, so later calls reuse it.
		if (layer != 0) {
			if (source.upperBones == null) {
				for (AnimationFrame bkf : source.boneFrames) {
					boolean isEquals = false;

					for (String s : upperBones) {

						isEquals = s.equals(bkf.name);
						if (isEquals) {
							break;
						}
					}

					if (!isEquals) {
						upperBones.add(bkf.name);
					}

				}
				source.upperBones = upperBones;
				boneSize = upperBones.size();

			} else {
				boneSize = source.upperBones.size();
			}

		}

		// Room for one pose frame per bone plus every source frame. Slots the pose loop does not
		// fill stay null at the end of the array.
		AnimationFrame[] kf = new AnimationFrame[boneSize + source.boneFrames.length];
		int p = 0;

		if (character.getSlots()[layer] != null) {

		}

		if (character.boneSyncPending) {
			character.model.chestBone.tmpRotation.set(character.model.chestBone.localRotation);
			character.model.leftArmBone.tmpRotation.set(character.model.leftArmBone.localRotation);
			character.model.rightArmBone.tmpRotation.set(character.model.rightArmBone.localRotation);
			character.model.leftLegBone.tmpRotation.set(character.model.leftLegBone.localRotation);
		}

		for (BoneNode bone : character.model.boneNodes) {

			Vector3 loc = new Vector3();
			if (bone.type != 4) {

			}

			// The default pose rotation is the bone's initialSpaceRotation; on layer 0 a bone for
			// which this is null gets no pose frame.
			Quaternion rot = bone.initialSpaceRotation;

			boolean isUpperBone = false;

			if (layer != 0) {
				for (String bname : source.upperBones) {
					isUpperBone = bname.equals(bone.name);
					if (isUpperBone) {
						break;
					}
				}
			} else {
				if (character.getSlots()[layer] != null && character.getSlots()[layer].upperBones != null)
					for (String bname : character.getSlots()[layer].upperBones) {
						isUpperBone = bname.equals(bone.name);
						if (isUpperBone) {
							break;
						}

					}

			}

			// An upper bone on a non-zero layer takes tmpRotation and scratch, but only while slot
			// 1 or 2 is occupied. Otherwise no pose frame is written on non-zero layers.
			if (isUpperBone && (layer != 0) && (character.getSlots()[1] != null || character.getSlots()[2] != null)) {
				rot = bone.tmpRotation;
				loc = bone.scratch;
				kf[p] = new AnimationFrame(bone.name, 0, loc.x, loc.y, loc.z, rot.getX(), rot.getY(), rot.getZ(),
						rot.getW(), null);
				p++;

			} else {
				if (loc != null && rot != null && layer == 0) {

					loc = bone.tmpOffset;

					kf[p] = new AnimationFrame(bone.name, 0, loc.x, loc.y, loc.z, rot.getX(), rot.getY(), rot.getZ(),
							rot.getW(), null);
					p++;
				}

			}

		}

		// Shifting leaves frames 1..interFrame empty, and applyBoneKeys fills them by easing from
		// the frame-0 pose to the first shifted key.
		for (AnimationFrame k1 : source.boneFrames) {
			AnimationFrame newK = new AnimationFrame(k1);
			newK.frameNumber = 1 + interFrame + newK.frameNumber;
			kf[p] = newK;
			p++;
		}

		result.loop = source.loop;
		result.name = source.name;
		result.lastFrame = 1 + interFrame + source.lastFrame;
		result.tag = source.tag;
		result.boneFrames = kf;
		// Points at the frame where the source's own frame 0 now sits.
		result.loopFrame = 1 + interFrame;

		if (result.boneFrames == null)
			return null;
		// The same array is shared with source; it is not copied.
		result.morphFrames = source.morphFrames;

		return result;
	}

	public Animation mixAnimations(Animation first, int firstFrame, Animation second, int secondFrame, Animation out) {
		return null;
	}

	public void applyFloatKeys(Character character, MorphKeyFrame[] morphKeys) {
		PmdModel model = character.model;

		// A new list, so adding the entry morphs does not change model.morphs.
		ArrayList<Morph> morphs = new ArrayList<Morph>(model.morphs);
		// With mergeEntries, morph infos from every model entry are filled too. applyMorphKeys
		// below still sees only model.morphs.
		if (Options.mergeEntries) {
			for (int i = 0; i < character.modelEntries.size(); i++) {
				ModelEntry entry = character.modelEntries.get(i);

				for (int j = 0; j < entry.itemMorphs.size(); j++) {
					morphs.add(entry.itemMorphs.get(j));
				}
			}
		}

		for (int i = 0; i < morphs.size(); i++) {

			Morph morph = morphs.get(i);

			if (morph != null) {
				ArrayList<Float> add = new ArrayList<Float>();
				ArrayList<Long> times = new ArrayList<Long>();

				for (int j = 0; j < morphKeys.length; j++) {
					MorphKeyFrame fk = morphKeys[j];

					if (fk.name.equals(morph.name)) {
						boolean ignore = false;

						// times is given the key's frame once for every interpolated entry, so it
						// holds key frame numbers, repeated. The first key seen at a given frame
						// wins, and later ones are skipped.
						for (int h = 0; h < times.size(); h++) {
							if (times.get(h).intValue() == fk.frame.intValue()) {
								ignore = true;
								break;
							}
						}
						if (!ignore) {
							// The first matching key and every frame-0 key are stored as they are.
							// Keys (0, 0.0) and (4, 1.0) give [0.0, 0.25, 0.5, 0.75, 1.0].
							// Position in the list is relative to the first key, not an absolute
							// frame.
							if (!(add.size() > 0) || fk == null || fk.frame == 0) {
								add.add(fk.value);
								times.add(fk.frame);
								continue;
							}

							float begin = add.get(add.size() - 1).floatValue();
							float end = fk.value;
							long last = times.get(times.size() - 1).longValue();
							float delta = fk.frame - last;
							for (long l = last + 1; l < fk.frame + 1; l++) {
								float amount = ((l - last) / delta);
								add.add(begin * (1 - amount) + end * amount);
								times.add(fk.frame);
							}

						}
					}
				}

				morph.frameWeights = new ArrayList<Float>(add);
			}

		}

		applyMorphKeys(model, morphKeys);
	}

	public void applyMorphKeys(PmdModel model, MorphKeyFrame[] morphKeys) {

		if (model.morphs != null)
			for (int i = 0; i < model.morphs.size(); i++) {

				Morph morph = model.morphs.get(i);

				// Only morphType 0 entries are processed. Each index in indices must be valid in
				// morphs, and weights must line up with indices.
				switch (morph.morphType) {
				case 0:

					// Built exactly as in applyFloatKeys, but from this group morph's own keys.
					ArrayList<Float> add = new ArrayList<Float>();
					ArrayList<Long> times = new ArrayList<Long>();

					for (int j = 0; j < morphKeys.length; j++) {
						MorphKeyFrame fk = morphKeys[j];

						if (fk.name.equals(morph.name)) {
							boolean ignore = false;

							for (int h = 0; h < times.size(); h++) {
								if (times.get(h).intValue() == fk.frame.intValue()) {
									ignore = true;
									break;
								}
							}
							if (!ignore) {
								if (!(add.size() > 0) || fk == null || fk.frame == 0) {
									add.add(fk.value);
									times.add(fk.frame);
									continue;
								}

								float begin = add.get(add.size() - 1).floatValue();
								float end = fk.value;
								long last = times.get(times.size() - 1).longValue();
								float delta = fk.frame - last;
								for (long l = last + 1; l < fk.frame + 1; l++) {
									float amount = ((l - last) / delta);
									add.add(begin * (1 - amount) + end * amount);
									times.add(fk.frame);
								}

							}
						}
					}

					// Scale the group's values by each member's weight and add them onto the
					// member morphs.
					for (int m = 0; m < morph.indices.size(); m++) {

						// Target weights are looked up in model.morphs only, so entry morphs are
						// never group targets.
						Morph target = model.morphs.get(morph.indices.get(m).intValue());
						float vmScale = morph.weights.get(m).floatValue();

						ArrayList<Float> vmScales = new ArrayList<Float>();

						for (int ss = 0; ss < add.size(); ss++) {
							vmScales.add(add.get(ss).floatValue() * vmScale);

							// The Float is unboxed for the comparison, so a -0.0f product from a
							// negative weight is stored as +0f.
							if (vmScales.get(ss) == 0)
								vmScales.set(ss, 0f);

						}

						if (target.frameWeights != null) {
							for (int ss = 0; ss < vmScales.size(); ss++) {
								if (target.frameWeights.size() > ss)
									target.frameWeights.set(ss, target.frameWeights.get(ss).floatValue() + vmScales.get(ss));
								else
									target.frameWeights.add(vmScales.get(ss));
							}
							// Add the remainder at the last position, capped at 1

							if (target.frameWeights.size() > vmScales.size() && vmScales.size() > 0) {
								// When the target has more frames, the group's last value is added
								// to the frames past the group's own and capped at 1. For example,
								// 0.8 + 0.5 gives 1.
								float last = vmScales.get(vmScales.size() - 1);
								for (int ss = vmScales.size(); ss < target.frameWeights.size(); ss++) {
									float src = target.frameWeights.get(ss);

									target.frameWeights.set(ss, (src + last > 1) ? 1 : src + last);
								}

							}

						} else
							target.frameWeights = new ArrayList<Float>(vmScales);
					}
					break;

				}

			}

	}

	/**
	 * Computes the same result as solveBezierValue, by the same steps.
	 */
	private float solveBezierT(byte[] curve, float x, boolean isCam) {
		float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

		if (isCam) {
			x1 = curve[0] / 127.0f;
			x2 = curve[1] / 127.0f;
			y1 = curve[2] / 127.0f;
			y2 = curve[3] / 127.0f;
		} else {

			x1 = curve[0] / 127.0f;
			x2 = curve[2] / 127.0f;
			y1 = curve[1] / 127.0f;
			y2 = curve[3] / 127.0f;

		}

		float t = x;
		while (true) {
			float v = (cubicBezier(t, x1, x2) - x);
			if (v * v < 0.0001f) {
				return cubicBezier(t, y1, y2);
			}
			float tt = cubicBezierDerivative(t, x1, x2);
			if (tt == 0.0)
				return cubicBezier(t, y1, y2);
			t -= v / tt;

		}
	}

	/**
	 * Newton's method: starts at t = x and steps t -= (X(t) - x) / X'(t) until (X(t) - x)² <
	 * 0.0001 or the slope is 0, then returns Y(t). It has no iteration cap. isCam true reads the
	 * bytes as x1, x2, y1, y2; false reads them as x1, y1, x2, y2. When x1 = y1 and x2 = y2, Y
	 * equals X and the result is about x.
	 */
	private float solveBezierValue(byte[] curve, float x, boolean isCam) {
		float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

		if (isCam) {
			x1 = curve[0] / 127.0f;
			x2 = curve[1] / 127.0f;
			y1 = curve[2] / 127.0f;
			y2 = curve[3] / 127.0f;
		} else {

			x1 = curve[0] / 127.0f;
			x2 = curve[2] / 127.0f;
			y1 = curve[1] / 127.0f;
			y2 = curve[3] / 127.0f;

		}

		float t = x;
		while (true) {
			float v = (cubicBezier(t, x1, x2) - x);
			if (v * v < 0.0001f) {
				return cubicBezier(t, y1, y2);
			}
			float tt = cubicBezierDerivative(t, x1, x2);
			if (tt == 0.0)
				return cubicBezier(t, y1, y2);
			t -= v / tt;

		}
	}

	/**
	 * Expanded form of 3(1-t)²t·p1 + 3(1-t)t²·p2 + t³ (as bezierComponent computes), with end
	 * points 0 and 1; it gives 0 at t=0 and 1 at t=1.
	 */
	private float cubicBezier(float t, float p1, float p2) {
		return (1.0f + 3.0f * p1 - 3.0f * p2) * t * t * t + (3.0f * p2 - 6.0f * p1) * t * t + 3.0f * p1 * t;
	}

	/**
	 * Derivative of cubicBezier with respect to t, term by term.
	 */
	private float cubicBezierDerivative(float t, float p1, float p2) {
		return (3.0f + 9.0f * p1 - 9.0f * p2) * t * t + (6.0f * p2 - 12.0f * p1) * t + 3.0f * p1;
	}

	float bezierComponent(float t, float p1, float p2) {
		return 3 * ((1 - t) * (1 - t)) * t * p1 + 3 * (1 - t) * (t * t) * p2 + (t * t * t);
	}

	float bezierYForX(float X, float x1, float y1, float x2, float y2) {

		// Normalise the control points to the 0..1 range.
		x1 = x1 / 127.0f;
		x2 = x2 / 127.0f;
		y1 = y1 / 127.0f;
		y2 = y2 / 127.0f;

		float y0 = 0; // starting y
		float x0 = 0; // starting x
		float y3 = 1; // ending y
		float x3 = 1; // ending x
		float lowTGuess = 0;
		float dividingT = .5f;
		float highTGuess = 1;
		for (int i = 0; i < 100; i++) // bisection, at most 100 iterations
		{
			float lowXCalc = X - bezierComponent(lowTGuess, x1, x2);
			float divideXCalc = X - bezierComponent(dividingT, x1, x2);
			if (Math.abs(divideXCalc) < 0.0001) {
				break;
			}
			if (lowXCalc * divideXCalc < 0) {
				highTGuess = dividingT;
				dividingT = (dividingT + lowTGuess) / 2.0f;
			} else {
				lowTGuess = dividingT;
				dividingT = (highTGuess + dividingT) / 2.0f;
			}
		}
		return bezierComponent(dividingT, y1, y2);
	}

	/**
	 * Bisects with de Casteljau steps, using end points 0 and 1 and a curve read as x1, x2, y1,
	 * y2. The loop ends only when x is within 0.0001 of t, and then evaluates y at the same ct.
	 */
	private float bezierEaseSample(byte[] curve, float t) {
		float xa = curve[0] / 127.0f;
		float xb = curve[1] / 127.0f;
		float ya = curve[2] / 127.0f;
		float yb = curve[3] / 127.0f;

		float min = 0.00f;
		float max = 1.0f;
		float ct = t;
		while (true) {
			float _x0 = xa * ct;
			float _x1 = xa + ((xb - xa) * ct);
			float _x2 = xb + ((1 - xb) * ct);
			float _y0 = _x0 + ((_x1 - _x0) * ct);
			float _y1 = _x1 + ((_x2 - _x1) * ct);
			float _s = _y0 + ((_y1 - _y0) * ct);

			if (Math.abs(_s - t) < 0.0001) {
				float _x0b = ya * ct;
				float _x1b = ya + ((yb - ya) * ct);
				float _x2b = yb + ((1 - yb) * ct);
				float _y0b = _x0b + ((_x1b - _x0b) * ct);
				float _y1b = _x1b + ((_x2b - _x1b) * ct);
				float _sb = _y0b + ((_y1b - _y0b) * ct);

				return _sb;
			}

			// If x is still short of the target, the root lies above ct, so the lower bound moves
			// up.
			if (_s < t)
				min = ct;
			else
				max = ct;

			ct = min * 0.5f + max * 0.5f;

		}

	}

	/**
	 * Takes the absolute value and converts it with 57.29578 (180/π). Up to 180 it returns the
	 * absolute input unchanged; above that it wraps into -180..180 and converts back. For example,
	 * 4 gives 229.18, so zc=1 and yu=49.18, giving -130.82 and then -2.283, which is 4 - 2π.
	 */
	public float degreesToRadians(float num) {
		num = Math.abs(num);
		float realNum = num * 57.29578f;
		if (realNum > 180) {
			int zc = (int) (realNum / 180.0f);
			float yu = realNum % 180.0f;
			float ang = yu;

			if (zc % 2 != 0) {
				ang = 180.0f - yu;
				ang = -ang;
			}
			return (float) (ang * (Math.PI / 180.0f));
		}
		return num;
	}

	public void applyBoneKeys(Character character, AnimationFrame[] frames, int layer) {
		PmdModel model = character.model;

		ArrayList<BoneNode> bones = new ArrayList<BoneNode>(model.boneNodes);

		if (Options.mergeEntries) {
			for (int i = 0; i < character.modelEntries.size(); i++) {
				ModelEntry entry = character.modelEntries.get(i);

				// Starts at 1, so the first bone of each entry is skipped.
				for (int j = 1; j < entry.boneNodes.size(); j++) {
					bones.add(entry.boneNodes.get(j));

				}
			}
		}

		for (int i = 0; i < bones.size(); i++) {
			BoneNode bone = bones.get(i);
			ArrayList<AnimationFrame> add = new ArrayList<AnimationFrame>();
			ArrayList<AnimationFrame> keyFrameStack = null;

			keyFrameStack = bone.keyframes[layer];

			if (keyFrameStack != null) {
				keyFrameStack.clear();
			}

			for (int j = 0; j < frames.length; j++) {
				AnimationFrame k1 = frames[j];

				if (k1 != null && k1.name.equals(bone.name)) {

					// Eases only once this bone already has a key in add. The first matching key,
					// and any frame-0 key, is copied as it is.
					if (k1 != null && k1.frameNumber != 0 && add.size() > 0) {
						AnimationFrame last = add.get((add.size() > 0) ? (add.size() - 1) : 0);

						byte[][] bazier = k1.getBezierControlPoints();
						byte[] bazierX = new byte[4];
						byte[] bazierY = new byte[4];
						byte[] bazierZ = new byte[4];
						byte[] bazierR = new byte[4];
						bazierX = bazier[0];
						bazierY = bazier[1];
						bazierZ = bazier[2];
						bazierR = bazier[3];
						Quaternion begin = new Quaternion(last.rotation);

						Quaternion end = new Quaternion(k1.rotation);
						float delta = (k1.frameNumber - last.frameNumber);

						// Each generated frame carries k1's frameNumber and k1's position; the
						// positions are replaced in the second loop.
						for (long frame = last.frameNumber.intValue() + 1; frame < k1.frameNumber + 1; frame++) {

							float amount = ((frame - last.frameNumber.intValue()) / delta);// number
																							// between
																							// (0,
																							// 1)

							amount = solveBezierValue(bazierR, amount, false);
							// Rebuilt from last.rotation on every pass, so each frame eases from
							// the previous key rather than from the frame before it.
							begin = new Quaternion(last.rotation);
							begin.interpolate(k1.rotation, amount);
							begin.normalize();
							add.add(new AnimationFrame(k1.name, k1.frameNumber, k1.positionX, k1.positionY, k1.positionZ,
									begin.getX(), begin.getY(), begin.getZ(), begin.getW(), k1.frameBytes));
						}

						Vector3 interPolateB = new Vector3(last.position);
						Vector3 interpolateN = new Vector3(k1.position);
						delta = (k1.frameNumber - last.frameNumber);

						for (long frame = last.frameNumber.intValue() + 1; frame < k1.frameNumber + 1; frame++) {
							float amount = ((frame - last.frameNumber.intValue()) / delta);// ratio

							// This segment's frames are the last entries of add, ending with k1's
							// frame, whatever frame the bone's first key is at.
							int index = add.size() - 1 - (int) (k1.frameNumber - frame);
							// With last at frame 0 and k1 at frame 3, add holds 4 entries, so
							// frame 1 maps to index 4-1-2 = 1.
							if (index >= 0) {
								AnimationFrame nk = add.get(index);

								nk.positionX = last.position.x
										+ ((k1.position.x - last.position.x) * solveBezierValue(bazierX,
												amount, false));
								nk.positionY = last.position.y
										+ ((k1.position.y - last.position.y) * solveBezierValue(bazierY,
												amount, false));
								nk.positionZ = last.position.z
										+ ((k1.position.z - last.position.z) * solveBezierValue(bazierZ,
												amount, false));

								nk.position = new Vector3(nk.positionX, nk.positionY, nk.positionZ);
							}
						}

					} else
						add.add(new AnimationFrame(k1));
				}
			}
			// A fresh copy of add becomes this layer's list for the bone.
			keyFrameStack = new ArrayList<AnimationFrame>(add);
			bone.keyframes[layer] = keyFrameStack;

		}

	}

}
