/*
 * Casts a ray from renderViewPos out to reachDistance, picks the nearer of the block hit and any
 * intercepted entity, and turns that point into window coordinates. raycastTarget and
 * findTargetEntity write the hit point and flags into shared static fields. updateTarget runs
 * raycastTarget, makes the point relative to the player, and passes it to projectHitToScreen,
 * which fills screenPos and clears hitVec. Each path stops early when the current character is
 * missing, disabled or has no model data.
 */
package jaltalix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GLAllocation;
import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.vector.Vector2f;

public class RayTarget {

	/**
	 * The hit point is absolute after raycastTarget, relative to the player after updateTarget,
	 * and null once projectHitToScreen has used it.
	 */
	public static Vec3d hitVec = null;
	/**
	 * True when the chosen hit lies within reachDistance. The reset steps clear screenPos,
	 * entityHit and mobHit, but leave this flag as it was.
	 */
	public static boolean hasHit = false;
	public static boolean entityHit = false;
	public static boolean mobHit = false;
	/**
	 * Window coordinates from gluProject, with the origin at the viewport's lower left. It is null
	 * after a reset or a failed projection.
	 */
	public static Vector2f screenPos = null;

	public static void updateTarget() {
		Character character = ClientController.instance.currentCharacter;

		if (character == null ||
				character.settings.disabled ||
				character.model.data == null) {
			return;
		}

		Minecraft mc = Minecraft.func_71410_x();
		// A fixed partialTicks of 1.0 is passed to raycastTarget.
		raycastTarget(1.0F);
		// For example, a hit at (105, 64, 20) with the player at (100, 63, 20) becomes (5, 1, 0).
		if (hitVec != null && mc.field_71439_g != null) {
			// Make the hit position relative to the player
			hitVec = new Vec3d(
					hitVec.field_72450_a - mc.field_71439_g.field_70165_t,
					hitVec.field_72448_b - mc.field_71439_g.field_70163_u,
					hitVec.field_72449_c - mc.field_71439_g.field_70161_v);
		}

		projectHitToScreen();
	}

	/**
	 * The result depends on the modelview, projection and viewport that are current when this is
	 * called.
	 */
	public static void projectHitToScreen() {
		if (hitVec != null) {
			screenPos = projectToScreen(
					(float) hitVec.field_72450_a,
					(float) hitVec.field_72448_b,
					(float) hitVec.field_72449_c);

			hitVec = null;
		}
	}

	public static Vector2f projectToScreen(float x, float y, float z) {
		FloatBuffer screen_coords   = GLAllocation.func_74529_h(3);
		IntBuffer   viewport        = GLAllocation.func_74527_f(4 * 4);
		FloatBuffer modelview       = GLAllocation.func_74529_h(4 * 4);
		FloatBuffer projection      = GLAllocation.func_74529_h(4 * 4);

		screen_coords.clear();
		modelview.clear();
		projection.clear();
		viewport.clear();

		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, modelview);
		GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, projection);
		GL11.glGetInteger(GL11.GL_VIEWPORT, viewport);

		// The window depth in screen_coords index 2 is dropped. A false return from gluProject
		// gives null.
		boolean ret = GLU.gluProject(x, y, z, modelview, projection, viewport, screen_coords);

		if (ret) {
			return new Vector2f(screen_coords.get(0) , screen_coords.get(1));
		} else {
			return null;
		}
	}

	public static void raycastTarget(float partialTicks) {
		Minecraft mc = Minecraft.func_71410_x();

		// This first check returns before the reset, so screenPos and the hit flags keep their
		// previous values.
		if (mc.func_175606_aa() == null || mc.func_175606_aa().func_174813_aQ() == null) {
			return;
		}

		screenPos = null;
		entityHit = false;
		mobHit = false;

		Character character = ClientController.instance.currentCharacter;

		// field_74320_O must equal 1. Otherwise the method returns after the reset, leaving hitVec
		// and hasHit untouched.
		if (character == null ||
				character.settings.disabled ||
				character.model.data == null ||
				mc.func_175606_aa() == null ||
				mc.field_71441_e == null ||
				mc.field_71474_y.field_74320_O != 1) {
			return;
		}

		double reachDistance = mc.field_71442_b.func_78757_d();
		RayTraceResult rtr = mc.func_175606_aa().func_174822_a(reachDistance, partialTicks);
		// blockDist stays 0.0 when rtr is null, and since no entity distance is below 0.0, no
		// entity can be chosen in that case.
		double blockDist = 0.0D;
		Vec3d renderViewPos = mc.func_175606_aa().func_174824_e(partialTicks);

		if (rtr != null) {
			hitVec = rtr.field_72307_f;

			blockDist = rtr.field_72307_f.func_72438_d(renderViewPos);

			// Example: with reachDistance 4.5, a block hit 3.0 away sets hasHit true and blockDist
			// to 3.0.
			if (blockDist <= mc.field_71442_b.func_78757_d()) {
				hasHit = true;
			}
			else {
				hasHit = false;
			}
		}
		else {
			hitVec = null;
		}

		// A MISS result clears hitVec but keeps its distance in blockDist, so entities nearer than
		// that point can still win.
		if (rtr != null && rtr.field_72313_a != null &&
				rtr.field_72313_a == RayTraceResult.Type.MISS) {
			hitVec = null;
		}

		Vec3d sightVector = mc.func_175606_aa().func_70676_i(partialTicks);
		// sightRay is the segment end used for every entity box test, built from renderViewPos and
		// the sight vector scaled by reachDistance.
		Vec3d sightRay = renderViewPos.func_72441_c(sightVector.field_72450_a * reachDistance, sightVector.field_72448_b * reachDistance, sightVector.field_72449_c * reachDistance);

		@SuppressWarnings("unchecked")
		List<Entity> entityList = mc.field_71441_e.func_72839_b(
				mc.func_175606_aa(),
				mc.func_175606_aa().func_174813_aQ()
				.func_72321_a(sightVector.field_72450_a * reachDistance, 
						sightVector.field_72448_b * reachDistance, 
						sightVector.field_72449_c * reachDistance)
				.func_72314_b(1.0D, 1.0D, 1.0D));

		// Each entity closer than the best hit so far takes its place, so the nearest wins.
		for (int i = 0; i < entityList.size(); i++) {
			Entity ent = entityList.get(i);

			// Each candidate's box is enlarged by its own collisionSize before the intercept test.
			if (ent.func_70067_L()) {
				float collisionSize = ent.func_70111_Y();
				AxisAlignedBB aabb = ent.func_174813_aQ().func_72314_b(collisionSize, collisionSize, collisionSize);
				RayTraceResult potentialIntercept = aabb.func_72327_a(renderViewPos, sightRay);

				if (potentialIntercept != null) {
					// The distance is measured from renderViewPos, where the ray starts.
					double entityDist = potentialIntercept.field_72307_f.func_72438_d(renderViewPos);

					// Continuing the example: an entity 2.0 away replaces the block hit, while one
					// 3.5 away is skipped because 3.5 is not below blockDist 3.0.
					if (entityDist < blockDist) {
						hitVec = potentialIntercept.field_72307_f;
						blockDist = entityDist;

						if (entityDist <= mc.field_71442_b.func_78757_d()) {
							hasHit = true;
							entityHit = true;

							// mobHit tracks only the current nearest entity, so a nearer non-mob
							// found later sets it back to false.
							mobHit = ent instanceof EntityMob;
						}
						else {
							hasHit = false;
						}
					}
				}
			}
		}

	}

	/**
	 * Same steps as raycastTarget, except it resets first with no bounding-box check and returns
	 * the nearest entity that is within reach.
	 */
	public static Entity findTargetEntity(float partialTicks) {
		Minecraft mc = Minecraft.func_71410_x();

		screenPos = null;
		entityHit = false;
		mobHit = false;

		Character character = ClientController.instance.currentCharacter;

		if (character == null ||
				character.settings.disabled ||
				character.model.data == null ||
				mc.func_175606_aa() == null ||
				mc.field_71441_e == null ||
				mc.field_71474_y.field_74320_O != 1) {
			return null;
		}

		double reachDistance = mc.field_71442_b.func_78757_d();
		RayTraceResult rtr = mc.func_175606_aa().func_174822_a(reachDistance, partialTicks);
		double blockDist = 0.0D;
		Vec3d renderViewPos = mc.func_175606_aa().func_174824_e(partialTicks);

		if (rtr != null) {
			hitVec = rtr.field_72307_f;

			blockDist = rtr.field_72307_f.func_72438_d(renderViewPos);

			if (blockDist <= mc.field_71442_b.func_78757_d()) {
				hasHit = true;
			}
			else {
				hasHit = false;
			}
		}
		else {
			hitVec = null;
		}

		if (rtr != null && rtr.field_72313_a != null &&
				rtr.field_72313_a == RayTraceResult.Type.MISS) {
			hitVec = null;
		}

		Vec3d sightVector = mc.func_175606_aa().func_70676_i(partialTicks);
		Vec3d sightRay = renderViewPos.func_72441_c(sightVector.field_72450_a * reachDistance, sightVector.field_72448_b * reachDistance, sightVector.field_72449_c * reachDistance);
		// target is set only for a nearer entity within reach, so a null return can still leave
		// hitVec on a block hit.
		Entity target = null;

		@SuppressWarnings("unchecked")
		List<Entity> entityList = mc.field_71441_e.func_72839_b(
				mc.func_175606_aa(),
				mc.func_175606_aa().func_174813_aQ()
				.func_72321_a(sightVector.field_72450_a * reachDistance, sightVector.field_72448_b * reachDistance, sightVector.field_72449_c * reachDistance)
				.func_72314_b(1.0D, 1.0D, 1.0D));

		for (int i = 0; i < entityList.size(); i++) {
			Entity ent = entityList.get(i);

			if (ent.func_70067_L()) {
				float collisionSize = ent.func_70111_Y();
				AxisAlignedBB aabb = ent.func_174813_aQ().func_72314_b(collisionSize, collisionSize, collisionSize);
				RayTraceResult potentialIntercept = aabb.func_72327_a(renderViewPos, sightRay);

				if (potentialIntercept != null) {
					double entityDist = potentialIntercept.field_72307_f.func_72438_d(renderViewPos);

					if (entityDist < blockDist) {
						hitVec = potentialIntercept.field_72307_f;
						blockDist = entityDist;

						if (entityDist <= mc.field_71442_b.func_78757_d()) {
							hasHit = true;
							entityHit = true;

							mobHit = ent instanceof EntityMob;
							target = ent;
						}
						else {
							hasHit = false;
						}
					}
				}
			}
		}

		// Like raycastTarget, this leaves the absolute hit in hitVec, so a following
		// projectHitToScreen projects this method's hit.
		return target;
	}

}
