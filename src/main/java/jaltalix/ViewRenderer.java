/*
 * Builds OpenGL projection and model-view matrices for the view of the render-view entity.
 * positionCamera either places a fixed view over a bed block or orbits a camera behind the entity,
 * shortening the distance when ray traces hit blocks. applyPlayerTransform drives the view from
 * the current animation key frame, and applyHeadTransform follows the model's head bone in first
 * person. All three read shared state from ClientController.instance (character, animation,
 * forcedFrame) and static Options settings. applyProjection sets the perspective, then rebuilds
 * the model-view exactly as applyThirdPersonView does.
 */
package jaltalix;

import java.nio.FloatBuffer;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.Project;

public class ViewRenderer
{
	public static ViewRenderer instance = new ViewRenderer();
	public static Vector3 cameraOffset = new Vector3();
	public static Quaternion cameraRotation = new Quaternion();
	public static int selectedSlot = -1;
	/**
	 * Advanced by 1 on each applyPlayerTransform call that reaches the key frame and reset to 0
	 * once it reaches 360 before the increment, so it cycles through 1 to 360.
	 */
	public static float spinAngle;
	
	/**
	 * Captured once when the instance is created; every method reads field_71474_y settings and
	 * the func_175606_aa entity through it.
	 */
	private Minecraft minecraft = Minecraft.func_71410_x();
	private float distance = 4.0f;
	private float prevPitch;
	private float prevYaw;
	private float eyeHeight;
	
	private float swayX;
	private float swayY;
	private float swayZ;
	private float bobPhase;
	private float bobAmount;
	private float tiltX;
	private float tiltY;
	private float tiltZ;
	/**
	 * rollCurrent and rollTarget are the two ends of the roll that applyHeadTransform blends by
	 * partialTicks.
	 */
	private float rollTarget;
	private float rollCurrent;
	private float rollSpeed;
	
	/**
	 * The matrix is reset before each entry point applies its transform. pass is ignored here.
	 */
	public void positionCamera(float partialTicks, int pass)
	{
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
        // The private overload builds the whole camera transform on top of this identity.
        positionCamera(partialTicks);
	}
	
	/**
	 * Only the key-frame transform of applyPlayerTransform runs here, with no field_74337_g shift
	 * and no head-bone step.
	 */
	public void applyThirdPersonBack(float partialTicks, int pass)
	{
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
        applyPlayerTransform(partialTicks);
	}
	
	/**
	 * When field_74337_g is set, pass of 0 or 1 maps to -1 or +1, shifting the view by -0.1 or
	 * +0.1 on x.
	 */
	public void applyThirdPersonView(float partialTicks, int pass)
	{
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();

        if (minecraft.field_71474_y.field_74337_g)
        {
	    	GL11.glTranslatef((pass * 2 - 1) * 0.1f, 0, 0);
        }
        
        // The head transform comes after the x shift in code, so the shift acts in eye space
        // rather than being rotated with the view.
        applyHeadTransform(partialTicks);
	}
	
    /**
     * The projection is shifted by 0.07 opposite to the 0.1 model-view shift, both keyed on pass.
     */
    public void applyProjection(float partialTicks, int pass)
    {
        float f1;

        // Reset so the shift and perspective below replace the previous projection instead of
        // stacking on it.
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();

        // With pass 0 the projection shifts by +0.07, with pass 1 by -0.07.
        f1 = 0.07f;
        
        if (minecraft.field_71474_y.field_74337_g)
        {
        	GL11.glTranslatef(-(pass * 2 - 1) * f1, 0, 0);
        }

        // Float division keeps the aspect ratio from truncating. The far plane is twice the render
        // distance of field_151451_c chunks, so 12 chunks give 12 * 16 * 2 = 384.
        Project.gluPerspective(Minecraft.func_71410_x().field_71474_y.field_74334_X, (float)minecraft.field_71443_c / (float)minecraft.field_71440_d, 0.05F, minecraft.field_71474_y.field_151451_c * 16 * 2.0F);
        // The model-view is reset and rebuilt the same way as in applyThirdPersonView.
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();

        if (minecraft.field_71474_y.field_74337_g)
        {
	    	GL11.glTranslatef((pass * 2 - 1) * 0.1f, 0, 0);
        }

        applyHeadTransform(partialTicks);
    }
	
    
    /**
     * When func_70608_bn is true and the block at the entity passes isBed, builds a fixed view
     * tilted by the bed facing; when it is true but the block is no bed, nothing is added.
     * Otherwise the camera orbits at a scaled distance, with ray-traced shortening only at unit
     * model scale. Options receives the bed facing as a side effect.
     */
    private void positionCamera(float partialTicks)
    {
    	// The view entity must be an EntityLivingBase; any other type makes this cast throw
    	// ClassCastException.
    	EntityLivingBase entitylivingbase = (EntityLivingBase) minecraft.func_175606_aa();
    	float f1 = -1.62F;
        // partialTicks blends old and new values: old + (new - old) * partialTicks. Old 10, new 11
        // and partialTicks 0.25 give 10.25. With f1 = -1.62, posY is the blended value plus 1.62.
        double posX = entitylivingbase.field_70169_q + (entitylivingbase.field_70165_t - entitylivingbase.field_70169_q) * partialTicks;
        double posY = entitylivingbase.field_70167_r + (entitylivingbase.field_70163_u - entitylivingbase.field_70167_r) * partialTicks - f1;
        double posZ = entitylivingbase.field_70166_s + (entitylivingbase.field_70161_v - entitylivingbase.field_70166_s) * partialTicks;

        if (entitylivingbase.func_70608_bn())
        {
            // The block lookup, isBed and getBedDirection all use the same func_76128_c values of
            // the entity's current, not blended, coordinates.
            IBlockState blockstate = entitylivingbase.field_70170_p.func_180495_p(new BlockPos(MathHelper.func_76128_c(entitylivingbase.field_70165_t), MathHelper.func_76128_c(entitylivingbase.field_70163_u), MathHelper.func_76128_c(entitylivingbase.field_70161_v)));
			int x = MathHelper.func_76128_c(entitylivingbase.field_70165_t);
			int y = MathHelper.func_76128_c(entitylivingbase.field_70163_u);
			int z = MathHelper.func_76128_c(entitylivingbase.field_70161_v);
            if(blockstate.func_177230_c().isBed(blockstate, entitylivingbase.field_70170_p, new BlockPos(x, y, z), entitylivingbase)) {
            	EnumFacing facing = blockstate.func_177230_c().getBedDirection(blockstate, entitylivingbase.field_70170_p, new BlockPos(x, y, z));
                f1 += 1;
                // Identity is reloaded, so the bed view discards anything applied before, then the
                // scene moves by 1 on y and -2.3 on z in eye space.
                GL11.glLoadIdentity();
                GL11.glTranslatef(0.0F, 1.0F ,-2.3F);
                // Stored before the field_74325_U check, so the facing is recorded even when no
                // tilt follows.
                Options.setBedFacing(facing);
                if(!minecraft.field_71474_y.field_74325_U) {
                	// Each facing gets a 60 degree tilt: SOUTH first turns 180 about y, WEST and
                	// EAST turn -90 and 90 about y and tilt about z, and UP or DOWN fall to
                	// default with no rotation.
                	switch(facing) {
                		case SOUTH:
                		    GL11.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
                		    GL11.glRotatef(-60.0F, 1.0F, 0.0F, 0.0F);
                		    break;
                		case NORTH:
                			GL11.glRotatef(60.0F, 1.0F, 0.0F, 0.0F);
                			break;
                		case WEST:
                		    GL11.glRotatef(-90.0F, 0.0F, 1.0F, 0.0F);
                		    GL11.glRotatef(-60.0F, 0.0F, 0.0F, 1.0F);
                		    break;
                		case EAST:
                		    GL11.glRotatef(90.0F, 0.0F, 1.0F, 0.0F);
                		    GL11.glRotatef(60.0F, 0.0F, 0.0F, 1.0F);
                		    break;
						default:
							break;
                	}
                }
            }
        }
        else
        {
            float x = 0.0F;
            float y = -1.62F;
            float z = -4.0F * Options.getScale();
            Double dx = (double) x;
            Double dy = (double) y;
            Double dz = (double) z;
            boolean isfly = (entitylivingbase instanceof EntityPlayer) ? ((EntityPlayer)entitylivingbase).field_71075_bZ.field_75100_b :  false;
            	Vector3 pos = new Vector3(x, y, z).multiply(Options.modelScale);

            dx = (double) pos.x;
            dy = (double) pos.y;
            // dz takes the negated scaled z, so a scaled z of -4 gives a distance of 4 along the
            // view direction.
            dz = -(double) pos.z;
            // Options.cameraRotation is added to the entity yaw. The rotation pairs below, built
            // from the differences between these angles and the entity's own, cancel out in
            // orientation, so they only set the direction in which the dz translate moves the
            // camera.
            float yaw = entitylivingbase.field_70177_z + Options.cameraRotation;
            float pitch = entitylivingbase.field_70125_A;
            // A field_74320_O of 2 turns the pitch by 180 here and adds a 180 degree turn about y
            // further down.
            if (minecraft.field_71474_y.field_74320_O == 2)
            {
                pitch += 180.0F;
            }
            // Shortening runs only when modelScale is exactly 1 on all three axes; any other scale
            // keeps the full distance even through blocks.
            if(Options.modelScale.x == Options.modelScale.y && Options.modelScale.y == Options.modelScale.z && Options.modelScale.z == 1.0f) {
                // Degrees become radians via deg / 180 * pi. The direction from yaw and pitch is
                // scaled by dz.
                double offsetX = (-MathHelper.func_76126_a(yaw / 180.0F * (float)Math.PI) * MathHelper.func_76134_b(pitch / 180.0F * (float)Math.PI)) * dz;
                double offsetZ = (MathHelper.func_76134_b(yaw / 180.0F * (float)Math.PI) * MathHelper.func_76134_b(pitch / 180.0F * (float)Math.PI)) * dz;
                double offsetY = (-MathHelper.func_76126_a(pitch / 180.0F * (float)Math.PI)) * dz;

                // pull the camera closer when blocks are in the way
                for (int k = 0; k < 8; ++k)
                {
                    // k from 0 to 7 picks each corner of a cube of half-size 0.1 around the eye:
                    // bits 0, 1 and 2 give -0.1 or +0.1 on x, y and z, so k = 5 gives +0.1, -0.1,
                    // +0.1.
                    float f3 = (k & 1) * 2 - 1;
                    float f4 = (k >> 1 & 1) * 2 - 1;
                    float f5 = (k >> 2 & 1) * 2 - 1;
                    f3 *= 0.1F;
                    f4 *= 0.1F;
                    f5 *= 0.1F;
                    // Each of the eight traces starts at the shifted eye position and heads toward
                    // the camera position found by subtracting the offsets.
                    RayTraceResult raytraceresult = minecraft.field_71441_e.func_72933_a(new Vec3d(posX + f3, posY + f4, posZ + f5), new Vec3d(posX - offsetX + f3 + f5, posY - offsetY + f4, posZ - offsetZ + f5));

                    if (raytraceresult != null)
                    {
                        // d6 is measured by func_72438_d from the hit's field_72307_f to the
                        // unshifted eye position, and dz keeps the smallest d6 below it, so hits
                        // at 3.1 and 2.6 with dz 4 leave 2.6.
                        double d6 = raytraceresult.field_72307_f.func_72438_d(new Vec3d(posX, posY, posZ));

                        if (d6 < dz)
                        {
                            dz = d6;
                        }
                    }
                }
            }

                // Negated so the translate pushes the scene away from the eye; a dz of 2.6 becomes
                // a z translate of -2.6.
                dz = -dz;
                

                if (minecraft.field_71474_y.field_74320_O == 2)
                {
                    GL11.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
                }
                
                GL11.glRotatef(entitylivingbase.field_70125_A - pitch, 1.0F, 0.0F, 0.0F);
                GL11.glRotatef(entitylivingbase.field_70177_z - yaw, 0.0F, 1.0F, 0.0F);
                GL11.glTranslated(0.0D, 0.0D, dz);
	            GL11.glRotatef(yaw - entitylivingbase.field_70177_z, 0.0F, 1.0F, 0.0F);
	            GL11.glRotatef(pitch - entitylivingbase.field_70125_A, 1.0F, 0.0F, 0.0F);
	            // The blended pitch and yaw + 180 set the final view direction, after the orbit
	            // offset.
	            GL11.glRotatef(entitylivingbase.field_70127_C + (entitylivingbase.field_70125_A - entitylivingbase.field_70127_C) * partialTicks, 1.0F, 0.0F, 0.0F);
	            GL11.glRotatef(entitylivingbase.field_70126_B + (entitylivingbase.field_70177_z - entitylivingbase.field_70126_B) * partialTicks + 180.0F, 0.0F, 1.0F, 0.0F);
	            
	            // Last in code, so dy acts along world y: a dy of -1.62 lowers the scene by 1.62.
	            GL11.glTranslated(0.0D, dy, 0.0D);
        }
        posX = entitylivingbase.field_70169_q + (entitylivingbase.field_70165_t - entitylivingbase.field_70169_q) * partialTicks;
        posY = entitylivingbase.field_70167_r + (entitylivingbase.field_70163_u - entitylivingbase.field_70167_r) * partialTicks - f1;
        posZ = entitylivingbase.field_70166_s + (entitylivingbase.field_70161_v - entitylivingbase.field_70166_s) * partialTicks;
    }
    

    /**
     * Builds the view from the animation key frame picked by forcedFrame or currentFrame(). It
     * rotates by the frame's Euler angles and translates by its distance and position, each scaled
     * by modelScale. It then turns by spectateYaw or the blended field_70761_aq. While spectating
     * another character, it first shifts by the gap between the entity and spectatePosition.
     */
    private void applyPlayerTransform(float partialTicks)
    {
    	EntityLivingBase entitylivingbase = (EntityLivingBase) minecraft.func_175606_aa();
    	float f1 = 0.0F;
        double posX = entitylivingbase.field_70169_q + (entitylivingbase.field_70165_t - entitylivingbase.field_70169_q) * partialTicks;
        double posY = entitylivingbase.field_70167_r + (entitylivingbase.field_70163_u - entitylivingbase.field_70167_r) * partialTicks - f1;
        double posZ = entitylivingbase.field_70166_s + (entitylivingbase.field_70161_v - entitylivingbase.field_70166_s) * partialTicks;

        if(Options.spectating && Options.spectatePosition != null && Options.spectatedCharacter != ClientController.instance.currentCharacter) {
	    	// The entity y has 1.62 taken off, so with y 70 and spectatePosition.y 65 the y shift
	    	// is -(68.38 - 65) = -3.38.
	    	GL11.glTranslated(-(entitylivingbase.field_70165_t - Options.spectatePosition.x), -(entitylivingbase.field_70163_u - 1.62f - Options.spectatePosition.y), -(entitylivingbase.field_70161_v - Options.spectatePosition.z));
	    }
	    // The view rises 0.3 and, unless field_74325_U is set, turns by the blended yaw + 180 and
	    // pitch about the negated y and x axes.
	    if (entitylivingbase.func_70608_bn()) {
            f1 += 1;
            GL11.glTranslatef(0.0F, 0.3F ,0.0F);
            if(!minecraft.field_71474_y.field_74325_U) {
	            GL11.glRotatef(entitylivingbase.field_70126_B + (entitylivingbase.field_70177_z - entitylivingbase.field_70126_B) * partialTicks + 180.0F, 0F, -1F, 0F);
	            GL11.glRotatef(entitylivingbase.field_70127_C + (entitylivingbase.field_70125_A - entitylivingbase.field_70127_C) * partialTicks, -1F, 0F, 0F);
            }
	    }
	    // Everything below, including the whole key-frame transform, is skipped when field_74325_U
	    // is set.
	    if (!minecraft.field_71474_y.field_74325_U) {
	    	if (minecraft.field_71474_y.field_74320_O > 0) {
	    	}
	    	Character csp = ClientController.instance.currentCharacter;
	    	if(csp != null && csp.model != null) {
	    	}
			float scale = 1.0f;
	    	Animation vfi = ClientController.instance.animation;
	    	// A forcedFrame of 0 means the character's current frame is used, so frame 0 cannot be
	    	// forced. No camera motion, or an index past the key frames, returns before any key-frame
	    	// transform.
	    	if(vfi == null || vfi.interpolatedKeys.size() <= ((ClientController.instance.forcedFrame != 0) ? ClientController.instance.forcedFrame : ClientController.instance.currentCharacter.currentFrame())) return;
	    	try {
				// The reflective write sets a boolean on field_71438_f; if it fails, the stack
				// trace is printed and rendering continues.
				ModContainer.renderGlobalField.setBoolean(Minecraft.func_71410_x().field_71438_f, true);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Uses the same index rule as the check above, so the lookup stays inside the list.
			BoneKeyFrame k1 = vfi.interpolatedKeys.get((ClientController.instance.forcedFrame != 0) ? ClientController.instance.forcedFrame : ClientController.instance.currentCharacter.currentFrame());
			// key frame angles are in radians
			float[] yrp1 = k1.rotation.toEuler(null);
			// Each component is turned into degrees by / 2pi * 360, so 1.5708 gives 90; index 0
			// becomes yaw, 1 roll and 2 pitch.
			float pitch = yrp1[2] / 6.2831855f * 360.0f;
			float roll = yrp1[1] / 6.2831855f * 360.0f;
			float yaw = yrp1[0] / 6.2831855f * 360.0f;
				
				Matrix4 m1 = new Matrix4();

				m1.compose(new Vector3(0.0f, 0.0f, 0.0f), new Vector3(1.0f, 1.0f, 1.0f), k1.rotation.toRotation(new Matrix3()));
				float[] r = new float[16];

				m1.toArray(r, false);
				FloatBuffer fb = BufferUtils.createFloatBuffer(16);
				for(int i = 0; i < r.length; i++) fb.put(r[i]);
				fb.rewind();
				// Distance and position are divided by 10 and scaled per axis, so a distance of 25
				// with modelScale.z 2 moves the view 5 along z.
				GL11.glTranslatef(0f, 0F, k1.distance / 10.0f * Options.modelScale.z);
		        if(spinAngle >= 360.0f) spinAngle = 0;
		        spinAngle += 1.0f;
		        float prevYaw = entitylivingbase.field_70177_z;
		        float prevPitch = entitylivingbase.field_70125_A;
		        // yaw turns about x, pitch about z and roll about y, in that order, before the
		        // position translate.
		        GL11.glRotatef(yaw, 1, 0, 0);
		        GL11.glRotatef(pitch, 0, 0, 1);
		        GL11.glRotatef(roll, 0, 1, 0);
		        float yFix = 0.0f;
		        if(entitylivingbase.func_184218_aH() && entitylivingbase.func_184187_bx() != null) {
		        }
		        // x and y are negated and z kept; yFix stays 0, so only the key-frame position
		        // moves the view here.
		        GL11.glTranslatef(-(k1.position.x / 10.0f * Options.modelScale.x) , -(k1.position.y / 10.0f * Options.modelScale.y) - yFix, (k1.position.z / 10.0f * Options.modelScale.z));

	            // The last turn is spectateYaw while spectating another character, otherwise the
	            // angle blended from field_70760_ar to field_70761_aq by partialTicks.
	            if(Options.spectating && Options.spectatePosition != null && Options.spectatedCharacter != ClientController.instance.currentCharacter) GL11.glRotatef(Options.spectateYaw, 0, 1, 0);
	            else GL11.glRotatef(entitylivingbase.field_70760_ar + (entitylivingbase.field_70761_aq - entitylivingbase.field_70760_ar) * partialTicks, 0.0F, 1.0F, 0.0F);
	    }
        posX = entitylivingbase.field_70169_q + (entitylivingbase.field_70165_t - entitylivingbase.field_70169_q) * partialTicks;
        posY = entitylivingbase.field_70167_r + (entitylivingbase.field_70163_u - entitylivingbase.field_70167_r) * partialTicks - f1;
        posZ = entitylivingbase.field_70166_s + (entitylivingbase.field_70161_v - entitylivingbase.field_70166_s) * partialTicks;
    }
    
    /**
     * Blends the roll first. In first person, with a head bone, it then offsets the view by that
     * bone's position for bufferIndex.
     */
    private void applyHeadTransform(float partialTicks)
    {
    	EntityLivingBase entitylivingbase = (EntityLivingBase) minecraft.func_175606_aa();
    	Character csp = ClientController.instance.currentCharacter;
        float f1 = 0;
        double posX = entitylivingbase.field_70169_q + (entitylivingbase.field_70165_t - entitylivingbase.field_70169_q) * partialTicks;
        double posY = entitylivingbase.field_70167_r + (entitylivingbase.field_70163_u - entitylivingbase.field_70167_r) * partialTicks - f1;
        double posZ = entitylivingbase.field_70166_s + (entitylivingbase.field_70161_v - entitylivingbase.field_70166_s) * partialTicks;
        // The roll is blended from rollCurrent toward rollTarget by partialTicks and applied about z
        // before anything else.
        GL11.glRotatef(rollCurrent + (rollTarget - rollCurrent) * partialTicks, 0, 0, 1);
	    if (entitylivingbase.func_70608_bn());

        if (!minecraft.field_71474_y.field_74325_U)
        {
            // A field_74320_O above 0 applies the blended pitch and yaw + 180 here; the head-bone
            // step below needs field_74320_O of 0.
            if (minecraft.field_71474_y.field_74320_O > 0)
            {
              GL11.glRotatef(entitylivingbase.field_70127_C + (entitylivingbase.field_70125_A - entitylivingbase.field_70127_C) * partialTicks, 1.0F, 0.0F, 0.0F);
              GL11.glRotatef(entitylivingbase.field_70126_B + (entitylivingbase.field_70177_z - entitylivingbase.field_70126_B) * partialTicks + 180.0F, 0.0F, 1.0F, 0.0F);
            }
	    	// Returns with only the roll, plus any rotation from the branch above, when there is
	    	// no character or model.
	    	if(csp == null || csp.model == null) return;
	    	if(csp.model.headBone != null && minecraft.field_71474_y.field_74320_O == 0) {
				Matrix4 m = new Matrix4();
				m.setIdentity();
				float[] ang = new float[3];
				// Both arrays are read at the character's bufferIndex; a null entry there ends the
				// method before any view rotation.
				Quaternion angq = csp.model.headBone.frameRotations[csp.bufferIndex];
				Vector3 headPos = csp.model.headBone.frameTranslations[csp.bufferIndex];
				if(headPos == null) return;
				headPos = new Vector3(headPos);
				if(angq == null) return;
				// ang[1] is read as radians and turned into degrees by / pi * 180, so 0.5236 adds
				// 30 to field_70761_aq.
				angq.toEuler(ang);
				
            // keep the view yaw within maxAngle degrees of the body and head
            float max = (entitylivingbase.field_70126_B + (entitylivingbase.field_70177_z - entitylivingbase.field_70126_B) * partialTicks) - (entitylivingbase.field_70761_aq + (ang[1] / (float) Math.PI * 180.0f));
			float roll = 0.0f;
			float yaw = entitylivingbase.field_70126_B + (entitylivingbase.field_70177_z - entitylivingbase.field_70126_B) * partialTicks;
			int maxAngle = 15;
			if(max > maxAngle) {
				yaw = entitylivingbase.field_70761_aq + (ang[1] / (float) Math.PI * 180.0f) + maxAngle;
			}
			else if(max < -maxAngle) {
				yaw = entitylivingbase.field_70761_aq + (ang[1] / (float) Math.PI * 180.0f) - maxAngle;
			}
			float pitch =  entitylivingbase.field_70127_C + (entitylivingbase.field_70125_A - entitylivingbase.field_70127_C) * partialTicks;
					// With Options.useModelPitch the x rotation is the model's pitch instead of
					// the blended entity pitch; both branches then turn by the blended yaw + 180.
					if(Options.useModelPitch && csp != null && csp.model != null) {
						GL11.glRotatef(csp.model.pitch, 1, 0, 0);
			            GL11.glRotatef(entitylivingbase.field_70126_B + (entitylivingbase.field_70177_z - entitylivingbase.field_70126_B) * partialTicks + 180.0F, 0, 1, 0.0F);
					}else {
						GL11.glRotatef(entitylivingbase.field_70127_C + (entitylivingbase.field_70125_A - entitylivingbase.field_70127_C) * partialTicks, 1, 0.0F, 0.0F);
			            GL11.glRotatef(entitylivingbase.field_70126_B + (entitylivingbase.field_70177_z - entitylivingbase.field_70126_B) * partialTicks + 180.0F, 0.0F, 1, 0.0F);
					}
						// The head position is scaled by modelScale, then turned about y by the
						// entity yaw + 180 in radians; yaw 90 gives (270 / 360) * 2pi, about
						// 4.712.
						headPos.multiplyLocal(Options.modelScale);
						headPos = new Quaternion().setFromEuler(0, (((entitylivingbase.field_70177_z + 180)/ 360.0f) * (float) Math.PI) * 2, 0).rotate(headPos);
				        // Divided by 10 like the key-frame offsets, with y and z negated.
				        GL11.glTranslatef(headPos.x / 10.0f , -(headPos.y / 10.0f),(0.0f - headPos.z / 10.0f));
	    		}
	    	}
                  
        posX = entitylivingbase.field_70169_q + (entitylivingbase.field_70165_t - entitylivingbase.field_70169_q) * partialTicks;
        posY = entitylivingbase.field_70167_r + (entitylivingbase.field_70163_u - entitylivingbase.field_70167_r) * partialTicks - f1;
        posZ = entitylivingbase.field_70166_s + (entitylivingbase.field_70161_v - entitylivingbase.field_70166_s) * partialTicks;
    }
}
