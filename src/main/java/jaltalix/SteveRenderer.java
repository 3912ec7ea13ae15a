/*
 * Draws player entities as skinned characters through immediate-mode OpenGL, or as a placeholder
 * of corner markers and text lines when no usable Character exists. renderPlayer,
 * renderPlayerSimple and renderPlayerOverlay share that gate and then call applyPlayerTransform,
 * which pushes a matrix with position, 0.1 scale and rotations that each caller pops. renderPlayer
 * gathers bone matrices from the character's current buffer slot under its write lock, hands them
 * to Renderer, then places held items and the elytra layer on hand bones. Static fields carry
 * state between calls, among them bedYaw, bedDirection, handSide and the shared lightBuffer.
 * Wireframe helpers draw rigid bodies as spheres, boxes and capsules.
 */
package jaltalix;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.vecmath.Matrix4f;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerElytra;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.init.Items;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemElytra;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.client.model.IPerspectiveAwareModel;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBMultitexture;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;

/**
 * Every field and method is static, so values left by one entity's draw, such as bedYaw or
 * handSide, are still set when the next entity is drawn.
 */
public class SteveRenderer {

    private static float swingProgress = 0;
    private static int overrideFace = 0;
    private static ResourceLocation enchantGlintTexture = new ResourceLocation("textures/misc/enchanted_item_glint.png");
    /**
     * Holds 16 floats and is written by fillLightBuffer and renderPlayerOverlay; being direct and
     * in native byte order, it can be handed straight to LWJGL's glMaterial, which takes direct
     * buffers.
     */
    private static FloatBuffer lightBuffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private static FloatBuffer tempBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private static FloatBuffer scratchBuffer = BufferUtils.createFloatBuffer(64);
    /**
     * Either 0 or 1. renderPlayer writes it only when no toon shader is named, the name is
     * "(none)", or the shadow pass is running, and otherwise it keeps its last value;
     * applyPlayerTransform reads it to choose which yaw to rotate by.
     */
    private static int handSide = 0;
    /**
     * Shift along the bed axis in applyPlayerTransform. It is applied after the 0.1 model scale,
     * so 9 units move the model 0.9 world units.
     */
    private static float bedOffset = 9f;
    /**
     * Always bedDirection times 90, so direction 3 gives 270; applyPlayerTransform uses it in
     * place of the body yaw while func_70608_bn is true.
     */
    private static float bedYaw = 0f;
    /**
     * Value 0 to 3 from the bed block, used by the switch in applyPlayerTransform to pick the axis
     * and sign of the bedOffset shift.
     */
    private static int bedDirection = 0;
    public static boolean enabled = true;

    /**
     * Main draw path for one entity per frame. After the gate it sets depth and alpha blending,
     * renders the body through Renderer with the current bone slot, then in separate matrix pushes
     * draws rigid bodies, held items and the elytra layer, and last a name tag for other players.
     * Each applyPlayerTransform push is matched by a glPopMatrix before the next one, so the
     * matrix stack depth on exit equals that on entry on every path.
     */
    public static void renderPlayer(EntityLivingBase entity, double x, double y, double z, float partialTicks)
    {
        Minecraft mc = Minecraft.func_71410_x();
    	
        // Runs the controller's update on every call, so with several players drawn it runs once
        // per entity, and always before the character state below is read.
        ClientController.instance.update();
        boolean noCamera = (ClientController.instance.localCharacter != null && ClientController.instance.localCharacter.model != null && ClientController.instance.localCharacter.model.camera == null);
        // Depth testing with LEQUAL, depth writes and standard alpha blending are set for all
        // later draws; blending is turned off again before the closing name tag, while the depth
        // state is left as set here.
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glDepthMask(true);

        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // y is saved and then zeroed: every model, item, placeholder and debug draw below is
        // placed with y = 0, and only the closing name tag for other players uses the saved
        // sourceY.
        double sourceY = y;
        y = 0f;

        String username = entity.func_70005_c_();
        Character csp = ClientController.instance.getCharacter(username);
        boolean updated = false;
        // updated snapshots the handle's dirty flag before anything is drawn; it later decides
        // whether armor morphs and material alphas are refreshed. With no character or no handle
        // it stays false.
        if (csp != null && csp.renderHandle != null) updated = csp.renderHandle.dirty;
        
        int lastCurrentPointer = 0;
        if (csp != null) lastCurrentPointer = csp.getCurrentPointer();

        // This texture-manager pair on Gui.field_110325_k is repeated before the loading return,
        // at the end of this method and in renderElytra, so those exits end on the same calls as
        // entry.
        TextureManager texturemanager = mc.func_110434_K();
        texturemanager.func_110577_a(Gui.field_110325_k);
        texturemanager.func_110581_b(Gui.field_110325_k).func_174936_b(false, false);

        // errorCode -1 means no error. Any other value, or no character, draws only the debug
        // corner box and a stack of text lines 0.3 to 1.7 below the name, then returns before the
        // model is touched.
        if (csp == null || csp.errorCode != -1)
        {
            // func_98034_c is asked about the local player field_71439_g; only when it returns
            // false is the placeholder drawn, so this path can draw nothing at all before
            // returning.
            if (!entity.func_98034_c(Minecraft.func_71410_x().field_71439_g)) {
                // applyPlayerTransform pushes a matrix and the pop right after the corner markers
                // undoes it, so the markers sit in the scaled model frame while the text lines
                // below are placed with the plain x, y, z.
                applyPlayerTransform(entity, x, y, z, partialTicks);
                drawDebugAxes();
                GL11.glPopMatrix();

                renderNameTagPlain(entity, entity.func_70005_c_(), x, y, z, 64);
                renderNameTag(entity, "JaltaLix", x, y - 0.3f, z, 64, 0xFFffffff, 0.25f);
                renderNameTag(entity, "Object", x, y - 0.55f, z, 64, 0xFFffffff, 0.25f);
                // The two middle lines pass 1.0 as the background alpha, so their backing quad is
                // opaque black, while the other lines use 0.25.
                renderNameTag(entity, "Sound", x, y - 1f, z, 64, 0xFFffffff, 1.0f);
                renderNameTag(entity, "Only", x, y - 1.25f, z, 64, 0xFFffffff, 1.0f);

                // packArgb(255, 0, 0, 0) packs to 0x00FF0000, red 255 with a zero alpha byte, and
                // that int is what the font renderer receives as the colour.
                renderNameTag(entity, "Error:" + (csp == null ? -1 : csp.errorCode), x, y - 1.7f, z, 64, packArgb(255, 0, 0, 0), 0.25f);
            }
            return;
        }

        // Reached only with a character whose errorCode is -1. While its state reports loading,
        // the same placeholder is drawn and the model is never touched.
        if (csp.state.loading) {
            if (!entity.func_98034_c(Minecraft.func_71410_x().field_71439_g)) {
                applyPlayerTransform(entity, x, y, z, partialTicks);
                drawDebugAxes();
                GL11.glPopMatrix();

                renderNameTagPlain(entity, entity.func_70005_c_(), x, y, z, 64);
                renderNameTag(entity, "JaltaLix", x, y - 0.3f, z, 64, 0xFFffffff, 0.25f);
                renderNameTag(entity, "Object", x, y - 0.55f, z, 64, 0xFFffffff, 0.25f);
                renderNameTag(entity, "Sound", x, y - 1f, z, 64, 0xFFffffff, 1.0f);
                renderNameTag(entity, "Only", x, y - 1.25f, z, 64, 0xFFffffff, 1.0f);

                // packArgb(0, 255, 0, 0) packs to 0x0000FF00, green 255 with a zero alpha byte.
                renderNameTag(entity, "loading...", x, y - 1.7f, z, 64, packArgb(0, 255, 0, 0), 0.25f);
            }
            texturemanager.func_110577_a(Gui.field_110325_k);
            texturemanager.func_110581_b(Gui.field_110325_k).func_174936_b(false, false);
            return;
        }
        // When func_70608_bn is true, bedDirection and bedYaw are refreshed from getBedDirection
        // of the block at the entity's BlockPos, for applyPlayerTransform to read. Example:
        // func_176736_b returning 3 gives bedYaw 270. When it is false both fields keep their old
        // values.
        if (entity.func_70608_bn()) {
            BlockPos blockpos = new BlockPos(entity);
            IBlockState iblockstate = mc.field_71441_e.func_180495_p(blockpos);
            int i = MathHelper.func_76128_c(entity.field_70165_t);
            int j = MathHelper.func_76128_c(entity.field_70163_u);
            int k = MathHelper.func_76128_c(entity.field_70161_v);
            final int meta = iblockstate.func_177230_c().getBedDirection(iblockstate, mc.field_71441_e, blockpos).func_176736_b();
            bedDirection = meta;
            bedYaw = meta * 90;
        }

        // when not loading
        if (Minecraft.func_71410_x().field_71474_y.field_74320_O == 0 && csp == ClientController.instance.localCharacter) {
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glCullFace(GL11.GL_FRONT);
            if(ToonShaderManager.currentShaderName == null || ToonShaderManager.currentShaderName.equals("(none)") || ToonShaderManager.instance.shadowPass)
            {
                handSide = 0;
            }
        }
        else {
            // Both branches disable face culling for the body draw; culling is turned on again
            // after the rigid-body step, before the held items are drawn.
            GL11.glDisable(GL11.GL_CULL_FACE);
            if(ToonShaderManager.currentShaderName == null || ToonShaderManager.currentShaderName.equals("(none)") || ToonShaderManager.instance.shadowPass)
            {                
                handSide = 1;
            }
        }
        // The model keeps a reference to the entity being drawn; it is overwritten on each call,
        // so it holds whichever entity used this character last.
        csp.model.entity = entity;

        // The render handle is created lazily on first draw, and only outside simple mode;
        // renderPlayerSimple creates it when simple mode is on.
        if (!Options.simpleMode && csp.renderHandle == null) {
            csp.renderHandle = Renderer.getInstance().createHandle(csp);
        }

        ToonShaderManager sp = ToonShaderManager.instance;
        // yaw is the angle the transform actually rotated by; it is passed to held items and the
        // elytra, which rebuild their own matrices from vec3 and yaw instead of reusing this push.
        float yaw = applyPlayerTransform(entity, x, y, z, partialTicks);

        long start = System.nanoTime();
        // The light call receives the entity's position with y raised by func_70047_e().
        sp.applyLight(entity.field_70165_t, entity.field_70163_u + entity.func_70047_e(), entity.field_70161_v);

        // nBuffer pins the slot index once; the slot's write lock is held only while bone matrix
        // references and the face pointer are gathered, and is released before any GL work.
        int nBuffer = csp.bufferIndex;
        csp.bufferLocks[nBuffer].writeLock().lock();
        // The list stores references to each bone's frameTransforms entry for this slot, in
        // boneNodes order, and that is the order Renderer receives them in.
        ArrayList<Matrix4> boneBuffer = new ArrayList<Matrix4>();
        for (BoneNode b1 : csp.model.boneNodes) {
            boneBuffer.add(b1.frameTransforms[nBuffer]);
        }

        // The face pointer is read before unlocking. A non-zero controller faceOverride replaces
        // it only for the body draw; updateMaterials still receives faceP.
        long faceP = csp.facePointers[csp.bufferIndex];
        csp.bufferLocks[nBuffer].writeLock().unlock();

        // Armor morph opacities follow the inventory only when the handle was dirty on entry, and
        // material alphas are not recomputed during the shadow pass.
        if (updated) {
            updateArmorVisibility(entity, csp);
            if (!ToonShaderManager.instance.shadowPass)
                updateMaterials(csp, faceP);
        }
        if (!entity.func_98034_c(Minecraft.func_71410_x().field_71439_g)) {
            // A non-zero faceOverride on the controller replaces this character's own face
            // pointer. The frame-ready flag of the current slot is combined with the handle's
            // dirty flag. The 0.1 scale of applyPlayerTransform lengthens the normals tenfold, so
            // they are renormalised for lighting.
            GL11.glEnable(GL11.GL_NORMALIZE);
            Renderer.getInstance().render("/JaltaLix/textures/" + csp.getTextureName(), csp.renderHandle, boneBuffer,
                             ClientController.instance.faceOverride != 0 ? ClientController.instance.faceOverride : faceP,
                             csp.frameReady[csp.bufferIndex] && csp.renderHandle.dirty, false, 0f, false);
            GL11.glDisable(GL11.GL_NORMALIZE);
        }

        if (Options.renderObjects && csp.attachedObjects.size() > 0) {
            // collect the bone transforms of attached objects
            for (int i = 0; i < csp.attachedObjects.size(); i++) {
                AttachedObject wfi = csp.attachedObjects.get(i);
                ObjectModel.Handle handle = (ObjectModel.Handle) csp.attachedObjects.get(i).handle;
                ArrayList<Matrix4> amm4f = null;
                if (updated) {
                    amm4f = new ArrayList<Matrix4>();
                    for (int j = 0; j < handle.model.boneNodes.size(); j++) {
                        BoneNode b1 = handle.model.boneNodes.get(j);
                        amm4f.add(b1.frameTransforms[csp.bufferIndex]);
                    }
                }
            }
        }
                        
        // Closes the push made by applyPlayerTransform before the body draw, bringing the matrix
        // stack back to its entry depth.
        GL11.glPopMatrix();
	sp.getProgramId();
	
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        // vec3 holds x, 0 and z, since y was zeroed; renderHeldItem and renderElytra translate by
        // it directly, before any model scale is applied.
        Vector3 vec3 = new Vector3((float)x, (float)y, (float)z); 
                               
        Matrix4 m4f = new Matrix4();
        m4f.setTranslation(vec3);

        applyPlayerTransform(entity, x, y, z, partialTicks);
        GL11.glDisable(GL11.GL_LIGHTING);
        ((AbstractClientPlayer)entity).field_71071_by.func_70448_g();
        GL11.glEnable(GL11.GL_LIGHTING);

        {
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glPopMatrix();
            RenderHelper.func_74519_b();

            // Rigid bodies get a fresh transform push, so their wireframes share the body's scaled
            // frame.
            if (Options.showRigidBodies)
            {
                applyPlayerTransform(entity, x, y, z, partialTicks);
                drawRigidBodies(csp, vec3);
                GL11.glPopMatrix();
            }
        }

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glCullFace(GL11.GL_BACK);
        GL11.glCullFace(GL11.GL_FRONT);
        GL11.glCullFace(GL11.GL_BACK);

        // Held items need the option on and a main-hand bone on the model. Both stacks go through
        // renderHeldItem, with main true for func_184614_ca and false for func_184592_cb, and that
        // method may still route a stack to a different bone.
        if (csp.showHeldItems && csp.model.mainHandBone != null)
        {
            if (entity.func_184614_ca() != null){
                renderHeldItem(csp, entity, entity.func_184614_ca(), 0, partialTicks, 0.0F, yaw, vec3, true);
            }
            if (entity.func_184592_cb()!= null) {
                renderHeldItem(csp, entity, entity.func_184592_cb(), 0, partialTicks, 0.0F, yaw, vec3, false);
            }
        }

        // Reads armor slot 2 of the player inventory, the slot updateArmorVisibility uses for the
        // chestplate morph; the cast requires the entity to be an AbstractClientPlayer.
        ItemStack armor2 = ((AbstractClientPlayer)entity).field_71071_by.field_70460_b[2];
        if(armor2 != null){
            if(armor2.func_77973_b() instanceof ItemElytra){
                renderElytra(csp, entity, 0, partialTicks, 0.0F, yaw, vec3, false);
            }
        }
        
        
        GL11.glDisable(GL11.GL_BLEND);

        // Tag for other players only, when the visibility check passes and the list from
        // func_184188_bt is empty. It uses sourceY, the offset from before it was zeroed.
        if (Minecraft.func_71382_s() && entity != mc.field_71439_g && !entity.func_98034_c(Minecraft.func_71410_x().field_71439_g) && entity.func_184188_bt().isEmpty())
        {
            // render name above character
            renderNameTagPlain(entity, entity.func_70005_c_(), x, sourceY, z, 64);
        }
        texturemanager.func_110577_a(Gui.field_110325_k);
        texturemanager.func_110581_b(Gui.field_110325_k).func_174936_b(false, false);
    }
    
    
    /**
     * Draws the vanilla elytra layer attached to the model's offHandBone, whatever main says, and
     * leaves the matrix stack at its entry depth on every path. It translates to vec3, turns by
     * -angle, applies the flight pitch and model scale, moves to the bone's translation and
     * multiplies in the bone's rotation from the current buffer slot, then flips and offsets the
     * frame for the layer.
     */
    public static void renderElytra(final Character csp, final EntityLivingBase entity, final int par3, final float partialTicks, final float scale, final float angle, final Vector3 vec3, boolean main) {
    	
  	  Minecraft mc = Minecraft.func_71410_x();
        
        GL11.glPushMatrix();
        BoneNode b1 = null;
        
        	b1 = csp.model.offHandBone;
        
        // A model without an offHandBone draws nothing; the pop balances the push above.
        if (b1 == null){
        	GL11.glPopMatrix();
  		  return;
        }

  			
  		  Quaternion q;
  			Vector3 pos;

  		  
  		  if (!csp.offHandOnly && main) {

  			// A slot with no rotation yet, or a null quaternion or translation below, also ends
  			// the call with the matrix popped.
  			if (b1.frameRotations[csp.bufferIndex] == null) { GL11.glPopMatrix(); return; }
  	        q = b1.frameRotations[csp.bufferIndex].getQuaternion();
  		  
  	        pos = b1.frameTranslations[csp.bufferIndex];
  		  }else {

  			if (b1.frameRotations[csp.bufferIndex] == null) { GL11.glPopMatrix(); return; }
  	        q = b1.frameRotations[csp.bufferIndex].getQuaternion();
  		  
  	        pos = b1.frameTranslations[csp.bufferIndex];
  		  }
  	      
  	      if(q == null || pos == null){
  	        	GL11.glPopMatrix();
  	          return;
  	      }

  	      // The quaternion's z is negated, matching the negated pos.z in the translation below, so
  	      // rotation and offset use the same z direction.
  	      q.set(q.getX(), q.getY(), -q.getZ(), q.getW());
  	      Matrix4 m = new Matrix4();
  	  	  m.setIdentity();
  	  	  // compose with zero translation and unit scale leaves a pure rotation, so the bone
  	  	  // offset has to come from the separate glTranslatef.
  	  	  m.compose(new Vector3(0f, 0f, 0f), new Vector3(1f, 1f, 1f), q.toMatrix(new Matrix3()));
  	  	  float[] values = new float[16];
  	  	  m.getValues(values, false);

  	  	  // BufferUtils gives the direct buffer LWJGL needs; after the 16 puts, rewind returns the
  	  	  // position to 0 so glMultMatrix sees all 16 values.
  	  	  FloatBuffer matrix = BufferUtils.createFloatBuffer(16);

  	        for (int i = 0; i < values.length; i++) {
  	            matrix.put(values[i]);
  	        }
  	        matrix.rewind();
  	        
  	        // Both branches translate by vec3 unchanged, because for a negative y, -|y| equals y;
  	        // y = -0.5 gives -0.5 either way.
  	        if (vec3.y < 0) {
  	            GL11.glTranslatef(vec3.x, -Math.abs(vec3.y), vec3.z);
  	        }else {
  	            GL11.glTranslatef(vec3.x, vec3.y, vec3.z);
  	        }
  	        // angle is the yaw returned by applyPlayerTransform; it is negated here, whereas
  	        // applyPlayerTransform rotates by +yaw inside its scaled, z-mirrored frame.
  	        GL11.glRotatef(-angle, 0.0F, 1.0F, 0.0F);

  	        //Fix Elytra flying rotation
  	        if (entity.func_184613_cA())
  	        {
  	            // Same fade as applyPlayerTransform, ticks squared over 100 clamped to 1, but
  	            // about the -x axis; f = 7 applies 0.49 of the pitch.
  	            float f = entity.func_184599_cB() + partialTicks;
  	            float f1 = MathHelper.func_76131_a(f * f / 100.0f, 0.0F, 1.0F);
  	            GL11.glRotatef(f1 * (-90.0F - entity.field_70125_A), -1.0F, 0.0F, 0.0F);
  	        }
  	        // global model scale
  	        if( Options.modelScale != null){
  	        	GL11.glScalef(Options.modelScale.x, Options.modelScale.y, Options.modelScale.z);
  	        }
  	        
  	        // Bone translations are divided by 10 to match the body's 0.1 scale, with z negated: a
  	        // bone at (2, 14, -1) moves the frame by (0.2, 1.4, 0.1).
  	        if (csp.offHandOnly)
  	          GL11.glTranslatef(0.0f + pos.x/10f, pos.y/10f, 0.0f + -( pos.z/10f));
  	        else
  	          GL11.glTranslatef(0.0f + pos.x/10f, pos.y/10f, 0.0f + -( pos.z/10f));
  	        
  	  	  GL11.glMultMatrix(matrix);
            TextureManager texturemanager = mc.func_110434_K();
            
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);
            texturemanager.func_110577_a(Gui.field_110325_k);
            texturemanager.func_110581_b(Gui.field_110325_k).func_174936_b(false, false);

            // After the bone rotation the frame is turned 180 degrees about x and shifted by (0,
            // -0.1, -0.125) in that turned frame before the layer draws.
            GL11.glRotatef(180F, 1F, 0F, 0F);
            GL11.glTranslated(0, -0.1F, -0.125);
            
            
            // Only a RenderPlayer result continues; a new LayerElytra is built around it on every
            // call.
            Object renderObject = mc.func_175598_ae().func_78713_a(entity);
            // renders only the elytra layer of the player renderer
            if(renderObject != null && renderObject instanceof RenderPlayer)
            {
                    RenderPlayer rp = (RenderPlayer) renderObject;
                    LayerElytra le= new LayerElytra(rp);
                    
                    // size is the last argument of the layer's draw call, 0.0325 normally and
                    // 0.0525 while func_184613_cA is true; every animation argument before it is
                    // 0.
                    float size = 0.0325F;
                    if(entity.func_184613_cA())
                    {
                            size = 0.0525F;
                    }
                    le.func_177141_a((AbstractClientPlayer)entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, size);
            }

            
            GL11.glPopMatrix();
            texturemanager.func_110577_a(Gui.field_110325_k);
            texturemanager.func_110581_b(Gui.field_110325_k).func_174936_b(false, false);

    }
    
    /**
     * Draws one item stack on a hand bone of the character. It decides whether both hands count as
     * in use (dual) and which bone and hand flag suit the stack, builds the same vec3, yaw, flight
     * pitch, model scale and bone placement as renderElytra, scales the item from its model
     * transform, orients it by item kind and hand, and draws it with func_184392_a. The matrix
     * stack depth is unchanged on every return.
     */
    public static void renderHeldItem(final Character csp, final EntityLivingBase entity, final ItemStack par2ItemStack, final int par3, final float partialTicks, final float scale, final float angle, final Vector3 vec3, boolean main) {
      	  Minecraft mc = Minecraft.func_71410_x();
          GL11.glPushMatrix();
          final ItemStack equippedItemMain = entity.func_184614_ca();
          final ItemStack equippedItemOff = entity.func_184592_cb();
          final ItemStack itemInUse = entity.func_184607_cu();
          EnumAction mainEA = null;
          EnumAction offEA = null;
  		  // Identity comparison: true only when par2ItemStack is the very object func_184607_cu
  		  // returned, not merely an equal stack.
  		  boolean isUsingItem = (par2ItemStack == itemInUse);
  		  // True whenever the stack in use is an ItemBow, whichever hand this call draws.
  		  boolean usingBow = (itemInUse != null && itemInUse.func_77973_b() instanceof ItemBow);
                
          if (equippedItemOff != null) {
              offEA = equippedItemOff.func_77973_b().func_77661_b(equippedItemOff);
          }
          if (equippedItemMain != null) {
              mainEA = equippedItemMain.func_77973_b().func_77661_b(equippedItemMain);
          }

    	  // dual starts from Options.dualWield and is forced true when either hand's action is
    	  // BLOCK, EAT or DRINK, or when both stacks exist and both items answer func_77662_d
    	  // true; otherwise the option decides. Example: an EAT stack in the off hand makes dual
    	  // true even with the option off.
    	  boolean dual = Options.dualWield;
          if(mainEA == EnumAction.BLOCK || offEA == EnumAction.BLOCK){
        	  dual = true;
          }else if(!(mainEA == EnumAction.EAT || mainEA == EnumAction.DRINK || (offEA != null && (offEA == EnumAction.EAT || offEA == EnumAction.DRINK ) ) ) ){
			if (equippedItemMain != null && equippedItemOff != null && equippedItemMain.func_77973_b().func_77662_d() && equippedItemOff.func_77973_b().func_77662_d())
				dual = true;
          }else{
        	  dual = true;
          }
          
          
          BoneNode b1 = null;
          // offHandOnly sends every stack to offHandBone. Otherwise, with a bow in use, the bow
          // stack goes to mainHandBone with main forced true and the other stack to offHandBone
          // with main false; without a bow, the main stack uses mainHandBone and the other uses
          // dualOffHandBone when dual, offHandBone when not.
          if (csp.offHandOnly) {
          	b1 = csp.model.offHandBone;
          }else {
        	  b1 = csp.model.mainHandBone;
        	   if (dual) { //if dual wield
				if (usingBow) { //using bow
					if(isUsingItem){ //this is bow in use
						b1 = csp.model.mainHandBone;
						main = true;
					}else {
						b1 = csp.model.offHandBone;
						if(main) main = false;
					}
				}else {//right normal
					if(main){
						b1 = csp.model.mainHandBone;
					}else {
						b1 = csp.model.dualOffHandBone;
					}
				}
          	 }else {//single hand render
				if (usingBow) { //using bow
					if(isUsingItem){ //this is bow in use
						b1 = csp.model.mainHandBone;
						main = true;
					}else {
						b1 = csp.model.offHandBone;
						if(main) main = false;
					}
				}else {//right normal
					if(!main) {
						if (isUsingItem && usingBow)
							b1 = csp.model.mainHandBone;
						else
							b1 = csp.model.offHandBone;
					}
				}
          	 }
          }
          
          // A model lacking the chosen bone draws nothing. main may already have been reassigned
          // above, and the orientation step uses the reassigned value.
          if(b1 == null){
        	GL11.glPopMatrix();
          	return;
          }

    		  Quaternion q;
    			Vector3 pos;

    		  
    		  if (csp.offHandOnly || !main) {

    			if (b1.frameRotations[csp.bufferIndex] == null) { GL11.glPopMatrix(); return; }
    	        q = b1.frameRotations[csp.bufferIndex].getQuaternion();
    		  
    	        pos = b1.frameTranslations[csp.bufferIndex];
    		  }else {

    			if (b1.frameRotations[csp.bufferIndex] == null) { GL11.glPopMatrix(); return; }
    	        q = b1.frameRotations[csp.bufferIndex].getQuaternion();
    		  
    	        pos = b1.frameTranslations[csp.bufferIndex];
    		  }
    	      
    	      if(q == null || pos == null){
    	      	GL11.glPopMatrix();
    	          return;
    	      }

    	      // As in renderElytra, the quaternion's z is negated to match the negated pos.z
    	      // below, and the composed matrix carries rotation only.
    	      q.set(q.getX(), q.getY(), -q.getZ(), q.getW());
    	      Matrix4 m = new Matrix4();
    	  	  m.setIdentity();
    	  	  m.compose(new Vector3(0f, 0f, 0f), new Vector3(1f, 1f, 1f), q.toMatrix(new Matrix3()));
    	  	  float[] values = new float[16];
    	  	  m.getValues(values, false);

    	  	  FloatBuffer matrix = BufferUtils.createFloatBuffer(16);

    	        for (int i = 0; i < values.length; i++) {
    	            matrix.put(values[i]);
    	        }
    	        matrix.rewind();
    	        
    	        if (vec3.y < 0) {
    	            GL11.glTranslatef(vec3.x, -Math.abs(vec3.y), vec3.z);
    	        }else {
    	            GL11.glTranslatef(vec3.x, vec3.y, vec3.z);
    	        }
    	        GL11.glRotatef(-angle, 0.0F, 1.0F, 0.0F);

    	        //Fix Elytra flying rotation
    	        if (entity.func_184613_cA())
    	        {
    	            float f = entity.func_184599_cB() + partialTicks;
    	            float f1 = MathHelper.func_76131_a(f * f / 100.0f, 0.0F, 1.0F);
    	            GL11.glRotatef(f1 * (-90.0F - entity.field_70125_A), -1.0F, 0.0F, 0.0F);
    	        }
    	        // global model scale
    	        if( Options.modelScale != null){
    	        	GL11.glScalef(Options.modelScale.x, Options.modelScale.y, Options.modelScale.z);
    	        }
    	        
    	        if (csp.offHandOnly)
    	          GL11.glTranslatef(0.0f + pos.x/10f, pos.y/10f, 0.0f + -( pos.z/10f));
    	        else
    	          GL11.glTranslatef(0.0f + pos.x/10f, pos.y/10f, 0.0f + -( pos.z/10f));
    	        
    	  	  GL11.glMultMatrix(matrix);
              TextureManager texturemanager = mc.func_110434_K();
              
              GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);
      	  	    texturemanager.func_110577_a(Gui.field_110325_k);
      			texturemanager.func_110581_b(Gui.field_110325_k).func_174936_b(false, false);
    	        
    			// The baked model is fetched for the stack alone, with null world and entity.
    			IBakedModel ibakedmodel = mc.func_175599_af().func_184393_a(par2ItemStack, (World)null, (EntityLivingBase)null);
    			
                    // Perspective-aware models take the uniform scale of their
                    // THIRD_PERSON_RIGHT_HAND matrix from vecmath getScale. Items that are neither
                    // bows nor func_77662_d multiply it by 0.625, while bows and func_77662_d
                    // items use a flat 0.625. Example: a getScale of 0.5 gives 0.3125. A null
                    // matrix leaves the scale untouched.
                    if (ibakedmodel instanceof IPerspectiveAwareModel)
                    {
                        Pair<? extends IBakedModel, Matrix4f> pair = ((IPerspectiveAwareModel)ibakedmodel).handlePerspective(ItemCameraTransforms.TransformType.THIRD_PERSON_RIGHT_HAND);
                        if (pair.getRight() != null)
                        {
                            
                    		Matrix4f m4f = new Matrix4f(pair.getRight());
                            double scaleValue = m4f.getScale();

				        if(!(par2ItemStack.func_77973_b() instanceof ItemBow) && !(par2ItemStack.func_77973_b().func_77662_d())){
					        if(par2ItemStack.func_77973_b() instanceof ItemBlock){
					        	scaleValue = scaleValue * 0.625D;//not bow or weapon
					        }else{
					        	scaleValue = scaleValue * 0.625D;//not bow or weapon
					        }
					        
				        }else{
				        	scaleValue = 0.625D;
						}

                            GL11.glScaled(scaleValue, scaleValue, scaleValue);
                        }
                        }else{
                            // Other models scale each axis of the THIRD_PERSON_RIGHT_HAND
                            // transform's field_178363_d by 0.625, the multiplier every item ends
                            // up with here, so 0.55 becomes 0.34375.
                            ItemTransformVec3f transformVec3f = ibakedmodel.func_177552_f().func_181688_b(ItemCameraTransforms.TransformType.THIRD_PERSON_RIGHT_HAND);
				        	double fix = 1.0D;
                        if(par2ItemStack.func_77973_b()  == Items.field_185159_cQ){
                            fix = 0.625D;
                        }else{
                        	fix = 0.625D;
                        }
                            
                            GL11.glScaled(transformVec3f.field_178363_d.x * fix, transformVec3f.field_178363_d.y * fix, transformVec3f.field_178363_d.z * fix);
                  }

				  // orient the item for the hand it is held in
				  if(!(par2ItemStack.func_77973_b() instanceof ItemBow) && !(par2ItemStack.func_77973_b().func_77662_d())){
					  // Items that are neither bows nor func_77662_d turn 180 degrees about y,
					  // except when offHandOnly is set or the item is Items.field_185159_cQ.
					  if(!csp.offHandOnly && (par2ItemStack.func_77973_b() != Items.field_185159_cQ)) //not for shield
						  GL11.glRotatef(-180.0F, 0.0F, 1.0F, 0.0F);
				  }else if(!csp.offHandOnly && (dual || main)){
					  // Bows and func_77662_d items get these three turns when not offHandOnly and
					  // either dual or main, plus 90 degrees about z for a bow. The main branch
					  // below is reached only with offHandOnly and main, and the last branch
					  // covers offHandOnly off-hand stacks and single-hand off stacks.
					  GL11.glRotatef(-90.0F, 0.0F, 1.0F, 0.0F);
					  GL11.glRotatef(180.0F, 1.0F, 0.0F, 0.0F);
					  GL11.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
					  if(par2ItemStack.func_77973_b() instanceof ItemBow){
						  GL11.glRotatef(90.0F, 0.0F, 0.0F, 1.0F);
					  }
				  }else if (main){
					  GL11.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
				  }else{
					  GL11.glRotatef(-180.0F, 0.0F, 0.0F, 1.0F);
					  GL11.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
					  GL11.glRotatef(90.0F, 0.0F, 0.0F, 1.0F);
				  }

				  // With offHandOnly both stacks share offHandBone, so these offsets separate
				  // them: a lone ItemBlock stack moves -0.55 in z, two ItemBlock stacks move the
				  // off-hand one by -1 in y, and with no blocks the off-hand stack moves 0.05 in
				  // z.
				  if(csp.offHandOnly){
					  if (entity.func_184614_ca() != null && entity.func_184592_cb() != null) {
						  boolean mainIsBlock = entity.func_184614_ca().func_77973_b() instanceof ItemBlock;
						  boolean offIsBlock = entity.func_184592_cb().func_77973_b() instanceof ItemBlock;
						  if (mainIsBlock && !offIsBlock) {
							  if (main) GL11.glTranslatef(0f,0f,-0.55f);
						  }else if (offIsBlock && !mainIsBlock) {
							  if (!main) GL11.glTranslatef(0f,0f,-0.55f);
						  }else if (offIsBlock && mainIsBlock) {
							  if (!main) {
								  GL11.glTranslatef(0f,-1f,0f);
							  }
						  }else {
							  if (!main) GL11.glTranslatef(0f,0f,0.05f);
						  }
					  }
				  }
				  
				  // Items.field_179564_cE turns 180 degrees about y. Items.field_185159_cQ shifts
				  // by (0.5, 0.5, 0.5), unless offHandOnly is set or dual holds with a bow in use;
				  // then it turns 180 degrees about y and shifts by (0.5, 0.5, 0.75).
				  if (par2ItemStack.func_77973_b() == Items.field_179564_cE) {
					  GL11.glRotated(180, 0.0D, 1.0D, 0.0D);
				  }else if (par2ItemStack.func_77973_b() == Items.field_185159_cQ) {
					  if (!csp.offHandOnly && ((!dual) || (itemInUse == null) || (!(itemInUse.func_77973_b() instanceof ItemBow)))) { //for shield
						  GL11.glTranslated(0.5D, 0.5D, 0.5D); 
					  }else {
						  GL11.glRotated(180, 0.0D, 1.0D, 0.0D);
						  GL11.glTranslated(0.5D, 0.5D, 0.75D); 
					  }
				  }

			      // TransformType.NONE is passed because hand placement, scale and orientation
			      // were all applied above.
			      mc.func_175599_af().func_184392_a(par2ItemStack, entity, ItemCameraTransforms.TransformType.NONE , false);

            GL11.glPopMatrix();
    }
    
  
    /**
     * Transform player corresponding to player state (sleeping, riding, elytra flying).
     * Pushes a matrix that the caller has to pop.
     */
    public static float applyPlayerTransform(EntityLivingBase entity, double x, double y, double z, float partialTicks)
    {
        // correct rendering direction when lay on bed            
        float yaw, headYaw;
        // headYaw and yaw are interpolated from two angle pairs of the entity. yaw is the value
        // that is finally applied and returned.
        headYaw = interpolateAngle(entity.field_70758_at, entity.field_70759_as, partialTicks);
        yaw = interpolateAngle(entity.field_70760_ar, entity.field_70761_aq, partialTicks);
        // bedYaw holds the value renderPlayer last stored, possibly for another entity, since only
        // that method refreshes it.
        if (entity.func_70608_bn()) yaw = bedYaw;

        GL11.glPushMatrix();
        
        // The position lock works in world units, before the 0.1 scale: the model moves from the
        // entity's x and z to the locked x and z with y unchanged, so entity x 100 and locked x 90
        // shift it by -10. yaw becomes lockedYaw, though later steps may still replace it.
        if (Options.lockPosition && Options.lockedPosition != null){
        	yaw = Options.lockedYaw;
        	GL11.glTranslated(-entity.field_70165_t, 0.0, -entity.field_70161_v);
        	GL11.glTranslated(Options.lockedPosition.x, 0.0, Options.lockedPosition.z);
        }

        float Scalef = 0.1F;
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        // After this scale one unit is 0.1 world units and z is mirrored, which is why the
        // translations below multiply by 10 and negate z: x = 0.3 and z = 0.2 become 3 and -2
        // units, landing at 0.3 and 0.2 in world units.
        GL11.glScalef(Scalef, Scalef, -Scalef); // mirror z
       

        if (entity.func_70608_bn())
        {
        	float fixX = 0;
        	float fixY = 0;
        	float fixZ = 0;

        	// bedDirection picks the axis of the bedOffset shift in model units: 0 gives +9 in z
        	// (-0.9 in world z because of the mirror), 1 gives +9 in x (0.9 world), and 2 and 3
        	// give the opposites; any other value adds nothing.
        	switch (bedDirection) {
        		case 0:
        			fixZ = bedOffset;
					break;
        		case 1:
        			fixX = bedOffset;
					break;
        		case 2:
        			fixZ = -bedOffset;
					break;
        		case 3:
        			fixX = -bedOffset;
					break;
    		    default:
    		    	break;
        	}
            // Both branches give the same translation: for a negative y, -|y|·10 equals y·10, so y
            // = -0.5 gives -5.
            if (y < 0) {
                GL11.glTranslatef(fixX + (float)(x * 10), fixY + -(float)(Math.abs(y) * 10), fixZ - (float)(z * 10));
            }else {
                GL11.glTranslatef(fixX + (float)(x * 10), fixY + (float)(y * 10), fixZ - (float)(z * 10));
            }

        }else {
        	float fixY = 0;
        	if (entity.func_70093_af()) {
        	}
        	if (entity.func_184218_aH()) {
        	}
            if (y < 0) {
                GL11.glTranslatef((float)(x * 10), -(float)(Math.abs(y) * 10) + fixY, -(float)(z * 10));
            }else {
                GL11.glTranslatef((float)(x * 10), (float)(y * 10 + fixY), -(float)(z * 10));
            }
        }
        
        // Riding takes the body yaw from the ridden entity and limits it to 85 degrees from
        // headYaw. Past 50 degrees, 20 percent of the difference is added back. For example
        // headYaw = 100 and mount yaw 30 give headTurn = 70 and yaw = 30; as 70² > 2500, yaw is 44.
        if (entity.func_184218_aH() && entity instanceof EntityLivingBase)
        {
            // If the ridden entity is not an EntityLivingBase, the cast throws and yaw keeps its
            // earlier value.
            try {
                EntityLivingBase mount = (EntityLivingBase)entity.func_184187_bx();
                yaw = interpolateAngle(mount.field_70760_ar, mount.field_70761_aq, partialTicks);
                float headTurn = MathHelper.func_76142_g(headYaw - yaw);

                if (headTurn < -85.0F) {
                    headTurn = -85.0F;
                }

                if (headTurn >= 85.0F) {
                    headTurn = 85.0F;
                }

                yaw = headYaw - headTurn;

                if (headTurn * headTurn > 2500.0F) {
                    yaw += headTurn * 0.2F;
                }
            }
            catch (ClassCastException e) {}
        }


        // With the core mod active outside the shadow pass, handSide 0 rotates by the other angle
        // pair (or bedYaw), and 1 keeps yaw. Otherwise option value 0 behaves like handSide 0.
        if (LoadingPlugin.coreModActive && !ToonShaderManager.instance.shadowPass) {
            if (handSide == 0) {
                // handSide 0 recomputes yaw from field_70126_B and field_70177_z, so it overrides
                // both the lock yaw and the riding adjustment made above.
                yaw = interpolateAngle(entity.field_70126_B, entity.field_70177_z, partialTicks);
                if (entity.func_70608_bn()) yaw = bedYaw;
                GL11.glRotatef(yaw, 0f, 1f, 0f);
            }else {
                GL11.glRotatef(yaw, 0f, 1f, 0f);
            }
        }
        else if (Minecraft.func_71410_x().field_71474_y.field_74320_O == 0) {
            yaw = interpolateAngle(entity.field_70126_B, entity.field_70177_z, partialTicks);
            if (entity.func_70608_bn()) yaw = bedYaw;
            GL11.glRotatef(yaw, 0f, 1f, 0f);
        }else {
            GL11.glRotatef(yaw, 0f, 1f, 0f);
        }

        //Fix Elytra flying rotation
        if (entity.func_184613_cA())
        {
            // Pitch fades in as flyTicks²/100, clamped to 1. flyTicks = 5 applies 0.25 of the
            // rotation, and flyTicks of 10 or more applies all of it.
            float flyTicks = entity.func_184599_cB() + partialTicks;
            float pitchFactor = MathHelper.func_76131_a(flyTicks * flyTicks / 100.0f, 0.0F, 1.0F);
            // The turn is about +x, scaled by (-90 - field_70125_A); with field_70125_A at 0 and
            // the fade complete, it is -90 degrees.
            GL11.glRotatef(pitchFactor * (-90.0F - entity.field_70125_A), 1F, 0F, 0F);
        }

        if (entity.func_184218_aH() && entity.func_184187_bx() != null)
        {
            if (entity.func_184187_bx() instanceof EntityHorse){
            }
        }

        // global model scale
        if( Options.modelScale != null){
        	// Applied last, so Options.modelScale scales in the rotated, 0.1-scaled frame rather
        	// than along world axes.
        	GL11.glScalef(Options.modelScale.x, Options.modelScale.y, Options.modelScale.z);
        }
        
        // Returns the angle last rotated by, after the bed, lock, riding and handSide steps; held
        // items and the elytra rotate by its negation in their own frame.
        return yaw;
    }

    
    
    /**
     * Draws the first mesh with fixed-function lighting, material by material, as immediate-mode
     * triangles, with optional sphere-map texture generation on texture unit 2. It returns early
     * for a missing or loading character; otherwise it ends with one pop that closes
     * applyPlayerTransform's push.
     */
    public static void renderPlayerFaces(EntityLivingBase entity, double x, double y, double z, float partialTicks)
    {
        String username = entity.func_70005_c_();
        Character csp = ClientController.instance.getCharacter(username);
        double sourceY = y;

        int lastCurrentPointer = 0;
        if (csp != null) lastCurrentPointer = csp.getCurrentPointer();

        GL11.glPushMatrix();
        // mirrorModel flips z and culls front faces; the push around the flip is popped before
        // applyPlayerTransform, so only the cull-face choice carries into the drawing, and it goes
        // back to BACK at the end.
        if (Options.mirrorModel) {
            GL11.glScalef(1f, 1f, -1f);
            GL11.glCullFace(GL11.GL_FRONT);
        }
        // A missing or loading character returns here with the push above popped, before any
        // texture unit is touched.
        if (csp == null || csp.state.loading) { GL11.glPopMatrix(); return; }

        MaterialData m;

        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        if (Options.sphereMapping) {
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        }
        // Sphere mapping sets S and T generation to GL_SPHERE_MAP on unit 2 once; each material
        // then turns generation on as needed, and the end of the method turns it off.
        if (Options.sphereMapping) {
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glTexGeni(GL11.GL_S, GL11.GL_TEXTURE_GEN_MODE, GL11.GL_SPHERE_MAP);
            GL11.glTexGeni(GL11.GL_T, GL11.GL_TEXTURE_GEN_MODE, GL11.GL_SPHERE_MAP);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        }

        GL11.glPopMatrix();
        applyPlayerTransform(entity, x, y, z, partialTicks);

        // p is the running triangle count before the current material, each material adding
        // indexCount / 3: with materials of 300 and 150 indices, the second starts at triangle
        // 100. assignFaces receives p only while faces is still null, and the result stays on the
        // material.
        int p = 0;
        for (MaterialData m2 : csp.model.meshes.get(0).materials) {
            m = m2;

            // A toonIndex above 0 feeds the blend colour to ambient and diffuse together;
            // otherwise ambient, diffuse and specular come from their own fields. Each
            // fillLightBuffer call refills the one shared buffer, which works because glMaterial
            // reads it during the call.
            if (m.toonIndex > 0) {
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE, fillLightBuffer(m.blendR, m.blendG, m.blendB, m.diffuseAlphaCopy));
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_SPECULAR, fillLightBuffer(m.specularR, m.specularG, m.specularB, m.diffuseAlphaCopy));
            }
            else {
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT, fillLightBuffer(m.ambientR, m.ambientG, m.ambientB, m.diffuseAlphaCopy));
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_DIFFUSE, fillLightBuffer(m.diffuseR, m.diffuseG, m.diffuseB, m.diffuseAlphaCopy));
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_SPECULAR, fillLightBuffer(m.specularR, m.specularG, m.specularB, m.diffuseAlphaCopy));
            }

            GL11.glMaterialf(GL11.GL_FRONT_AND_BACK, GL11.GL_SHININESS, m.specularPower);

            // A material whose alpha copy is below 1 is drawn with culling off so its back faces
            // show; fully opaque ones cull.
            if (m.diffuseAlphaCopy < 1f) {
                GL11.glDisable(GL11.GL_CULL_FACE);
            }else {
                GL11.glEnable(GL11.GL_CULL_FACE);
            }

            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
            // If loadMainTexture reports failure, unit 0 texturing is turned off and the material
            // draws with its lit colour only.
            if (!m.loadMainTexture()) {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
            }
            else {
                GL11.glEnable(GL11.GL_TEXTURE_2D);
            }

            // toonIndex 0 passes this check but not the above-0 colour check, so such a material
            // gets a toon texture with its separate ambient and diffuse colours. The toon texture
            // uses clamp-to-edge on both axes.
            if (Options.sphereMapping && m.toonIndex > -1) {
                ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
                m.loadToonTexture(csp.model);
                GL11.glEnable(GL11.GL_TEXTURE_GEN_S);
                GL11.glEnable(GL11.GL_TEXTURE_GEN_T);

                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            }

            if (Options.sphereMapping) {

                if (m.sphereName != null){
                    ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
                    GL11.glEnable(GL11.GL_TEXTURE_2D);

                    // sphereMode 2 adds the sphere texture to the colour and any other mode
                    // multiplies. A material without sphereName turns unit 2 texturing off, so an
                    // earlier material's sphere does not carry over.
                    if (m.sphereMode == 2){
                        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_ADD);
                    }else {
                    	GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
                    }
                    GL11.glEnable(GL11.GL_TEXTURE_GEN_S);
                    GL11.glEnable(GL11.GL_TEXTURE_GEN_T);
                }else {
                    ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
                    GL11.glDisable(GL11.GL_TEXTURE_2D);
                }
            }

            // Each material's faces are emitted inside one GL_TRIANGLES block, so
            // Face.drawTextured may issue only calls allowed between glBegin and glEnd.
            GL11.glBegin(GL11.GL_TRIANGLES);
            if (m.faces == null){
                m.assignFaces(p, csp.model.meshes.get(0).faces);
            }
            for (Face f : m.faces) {
             	f.drawTextured();
            }
            GL11.glEnd();

            p += m.indexCount / 3L;
        }

        if (Options.sphereMapping) {
            if (Options.sphereMapping) {
                ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
                GL11.glDisable(GL11.GL_TEXTURE_GEN_S);
                GL11.glDisable(GL11.GL_TEXTURE_GEN_T);
            }
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        }else if (Options.sphereMapping) {
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            GL11.glDisable(GL11.GL_TEXTURE_GEN_S);
            GL11.glDisable(GL11.GL_TEXTURE_GEN_T);
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        }

        if (Options.sphereMapping) {
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
        }

        if (Options.sphereMapping) {
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
        }
        // The method ends with unit 0 active, 2D texturing off and culling on.
        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_CULL_FACE);
        if (Options.mirrorModel){
            GL11.glCullFace(GL11.GL_BACK);
        }
        GL11.glPopMatrix();
    }

    /**
     * Simple-mode draw: the same depth and blend setup and gate as renderPlayer, then Renderer
     * gets no bone list and face pointer 0, and the model is drawn unlit with smooth shading.
     * Afterwards lighting, flat shading and back-face culling are restored and blending is turned
     * off.
     */
    public static void renderPlayerSimple(EntityLivingBase entity, double x, double y, double z, float partialTicks){
    	
        boolean adr = true;

        // enable pass blend
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glDepthMask(true);

        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        String username = entity.func_70005_c_();
        Character csp = ClientController.instance.getCharacter(username);
        double sourceY = y;


        int lastCurrentPointer = 0;
        if (csp != null) {
            lastCurrentPointer = csp.getCurrentPointer();
        }

	// Same error and loading placeholders as renderPlayer, without the texture-manager calls.
	if(csp==null || csp.errorCode != -1){
		
        if (!entity.func_98034_c(Minecraft.func_71410_x().field_71439_g)) {
            applyPlayerTransform(entity, x, y, z, partialTicks);
            drawDebugAxes();
            GL11.glPopMatrix();
            
            renderNameTagPlain(entity, entity.func_70005_c_(), x, y, z, 64);
            renderNameTag(entity, "JaltaLix", x, y - 0.3f, z, 64, 0xFFffffff, 0.25f);
            renderNameTag(entity, "Object", x, y - 0.55f, z, 64, 0xFFffffff, 0.25f);
            renderNameTag(entity, "Sound", x, y - 1f, z, 64, 0xFFffffff, 1.0f);
            renderNameTag(entity, "Only", x, y - 1.25f, z, 64, 0xFFffffff, 1.0f);
            
            renderNameTag(entity, "Error:" + (csp == null ? -1 : csp.errorCode), x, y - 1.7f, z, 64, packArgb(255, 0, 0, 0), 0.25f);
	    }
	    return;
	}


        if (csp.state.loading) {
            if (!entity.func_98034_c(Minecraft.func_71410_x().field_71439_g)) {
                applyPlayerTransform(entity, x, y, z, partialTicks);
                drawDebugAxes();
                GL11.glPopMatrix();
                
                renderNameTagPlain(entity, entity.func_70005_c_(), x, y, z, 64);
                renderNameTag(entity, "JaltaLix", x, y - 0.3f, z, 64, 0xFFffffff, 0.25f);
                renderNameTag(entity, "Object", x, y - 0.55f, z, 64, 0xFFffffff, 0.25f);
                renderNameTag(entity, "Sound", x, y - 1f, z, 64, 0xFFffffff, 1.0f);
                renderNameTag(entity, "Only", x, y - 1.25f, z, 64, 0xFFffffff, 1.0f);
                
                renderNameTag(entity, "loading...", x, y - 1.7f, z, 64, packArgb(0, 255, 0, 0), 0.25f);
            }
            return;
        }
	
        // When the handle is dirty, armor morphs are refreshed and rigid bodies are drawn at
        // renderPosition under whatever matrix is current, since no transform has been pushed yet.
        if (csp.renderHandle != null && csp.renderHandle.dirty) {
            updateArmorVisibility(entity, csp);
            drawRigidBodies(csp, csp.renderPosition);
        }
        csp.model.entity = entity;

        applyPlayerTransform(entity, x, y, z, partialTicks);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glCullFace(GL11.GL_FRONT);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        
        // The handle is created here, after the dirty check, so the first call with a null handle
        // skips that check.
        if (Options.simpleMode && csp.renderHandle == null) {
            csp.renderHandle = Renderer.getInstance().createHandle(csp);
        }
        // The ready flag is the slot's frameReady alone, without the dirty flag renderPlayer also
        // requires.
        Renderer.getInstance().render("/JaltaLix/textures/" + csp.getTextureName(), csp.renderHandle, null, 0, csp.frameReady[csp.bufferIndex], false, 0f, false);

        GL11.glPopMatrix(); //keep order of popping, dont mess up

        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glShadeModel(GL11.GL_FLAT);

        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glCullFace(GL11.GL_BACK);
        GL11.glDisable(GL11.GL_BLEND);
        RenderHelper.func_74519_b();

        Vector3 vec3 = new Vector3((float)x, (float)y, (float)z);
        if (Options.showRigidBodies) {
            applyPlayerTransform(entity, x, y, z, partialTicks);
            drawRigidBodies(csp, vec3);
            GL11.glPopMatrix();
        }
    }

    //render overlay
    public static void renderPlayerOverlay(EntityLivingBase entity, double x, double y, double z, float partialTicks){
        // adr is a constant true, so every adr branch below runs: units 2 and 3 get 2D texturing
        // at the start, toon textures go to unit 2 and sphere textures to unit 3.
        boolean adr = true;

        // enable pass blend
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glDepthMask(true);

        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        String username = entity.func_70005_c_();
        Character csp = ClientController.instance.getCharacter(username);
        double sourceY = y;
        int lastCurrentPointer = 0;
        if (csp != null) lastCurrentPointer = csp.getCurrentPointer();

        if(csp==null || csp.errorCode != -1){

		    if (!entity.func_98034_c(Minecraft.func_71410_x().field_71439_g)) {
		        applyPlayerTransform(entity, x, y, z, partialTicks);
		        drawDebugAxes();
		        GL11.glPopMatrix();
				
		        renderNameTagPlain(entity, entity.func_70005_c_(), x, y, z, 64);
		        renderNameTag(entity, "JaltaLix", x, y - 0.3f, z, 64, 0xFFffffff, 0.25f);
		        renderNameTag(entity, "Object", x, y - 0.55f, z, 64, 0xFFffffff, 0.25f);
		        renderNameTag(entity, "Sound", x, y - 1f, z, 64, 0xFFffffff, 1.0f);
		        renderNameTag(entity, "Only", x, y - 1.25f, z, 64, 0xFFffffff, 1.0f);
				
		        renderNameTag(entity, "Error:" + (csp == null ? -1 : csp.errorCode), x, y - 1.7f, z, 64, packArgb(255, 0, 0, 0), 0.25f);
		    }
		    return;
		}

        if (csp.state.loading) {
        	if (!entity.func_98034_c(Minecraft.func_71410_x().field_71439_g)) {
		        applyPlayerTransform(entity, x, y, z, partialTicks);
		        drawDebugAxes();
		        GL11.glPopMatrix();
				
		        renderNameTagPlain(entity, entity.func_70005_c_(), x, y, z, 64);
		        renderNameTag(entity, "JaltaLix", x, y - 0.3f, z, 64, 0xFFffffff, 0.25f);
		        renderNameTag(entity, "Object", x, y - 0.55f, z, 64, 0xFFffffff, 0.25f);
		        renderNameTag(entity, "Sound", x, y - 1f, z, 64, 0xFFffffff, 1.0f);
		        renderNameTag(entity, "Only", x, y - 1.25f, z, 64, 0xFFffffff, 1.0f);
				
		        renderNameTag(entity, "loading...", x, y - 1.7f, z, 64, packArgb(0, 255, 0, 0), 0.25f);
		    }
            return;
        }
        csp.model.entity = entity;

        applyPlayerTransform(entity, x, y, z, partialTicks);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glShadeModel(GL11.GL_SMOOTH);

        lightBuffer.clear();
        lightBuffer.put(FloatBuffer.wrap(new float[] {0.5f, 0.5f, 0.5f, 1f}));
        lightBuffer.flip();

        lightBuffer.clear();
        int p = 0;
        int mp = 0;

        MaterialData m;
        // Only the first mesh's materials are drawn, in list order, which is the order p counts
        // triangles in.
        ArrayList<MaterialData> ms = csp.model.meshes.get(0).materials;

       
        if (adr) {
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
        }

        for (MaterialData m2 : ms) {
            m = m2;
            // Every material's texturePath is set to the character's texture name before its
            // textures load.
            m.texturePath = csp.getTextureName();
            
            ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
            // Textured materials get white with the material's alpha; a material without
            // textureName turns unit 0 texturing off and takes its diffuse RGB as the colour.
            GL11.glColor4f(1f, 1f, 1f, m.diffuseAlphaCopy);

            if (m.textureName == null) {
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                GL11.glColor4f(m.diffuseR, m.diffuseG, m.diffuseB, m.diffuseAlphaCopy);
            }
            else if (!m.loadMainTexture()) {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
            }
            else {
                GL11.glEnable(GL11.GL_TEXTURE_2D);
            }

            // Toon setup applies to toonIndex 0 and above: the texture goes on unit 2 with
            // GL_COMBINE_RGB set to GL_ADD and clamp-to-edge wrapping.
            if (adr && m.toonIndex > -1) {
                ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);

                m.loadToonTexture(csp.model);
                GL11.glTexEnvf(GL11.GL_TEXTURE_ENV, GL13.GL_COMBINE_RGB, GL11.GL_ADD);

                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);

                if (m.sphereName != null){

                }
            }

            // A sphere texture is bound on unit 3 in GL_ADD mode, so it adds to the colour beneath
            // it; unit 3 texturing is turned off again after the triangles.
            if (adr && m.sphereName != null){
                ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);
                GL11.glEnable(GL11.GL_TEXTURE_2D);

                m.bindSphereTexture();

                GL11.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_ADD);
            }

            GL11.glMaterialf(GL11.GL_FRONT_AND_BACK, GL11.GL_SHININESS, m.specularPower);

            lightBuffer.put(FloatBuffer.wrap(new float[] {  }));

            if (m.toonIndex > 0) {
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE, fillLightBuffer(m.blendR, m.blendG, m.blendB, m.diffuseAlphaCopy));
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_SPECULAR, fillLightBuffer(m.specularR, m.specularG, m.specularB, m.diffuseAlphaCopy));
            }
            else {
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT, fillLightBuffer(m.ambientR, m.ambientG, m.ambientB, m.diffuseAlphaCopy));
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_DIFFUSE, fillLightBuffer(m.diffuseR, m.diffuseG, m.diffuseB, m.diffuseAlphaCopy));
                GL11.glMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_SPECULAR, fillLightBuffer(m.specularR, m.specularG, m.specularB, m.diffuseAlphaCopy));
            }

            if (m.toonIndex > 0 || m.sphereName != null) {
                ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
            }
            GL11.glBegin(GL11.GL_TRIANGLES);

            if (m.faces == null){
                m.assignFaces(p, csp.model.meshes.get(0).faces);
            }
            for (Face f : m.faces) {
             	f.drawTextured();
            }
            
            GL11.glEnd();

            if (adr && m.sphereName != null) {
                ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);
                GL11.glDisable(GL11.GL_TEXTURE_2D);
            }

            if (adr && m.toonIndex > 0) {

            }

            // Same running triangle count as in renderPlayerFaces; p is an int, and the compound
            // assignment narrows the long quotient.
            p += m.indexCount / 3L;
        }

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
        
        GL11.glCullFace(GL11.GL_BACK);
        GL11.glEnable(GL11.GL_CULL_FACE);
        
        GL11.glPopMatrix(); //keep order of popping, dont mess up
        
        // Afterwards units 0 and 2 go back to GL_MODULATE, texture generation is turned off on
        // unit 3, which is active at that point, and unit 0 ends active.
        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);

        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE2_ARB);
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);

        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE3_ARB);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, -1);

        GL11.glDisable(GL11.GL_TEXTURE_GEN_S);
        GL11.glDisable(GL11.GL_TEXTURE_GEN_T);

        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
        GL11.glDisable(GL11.GL_BLEND);
        RenderHelper.func_74519_b();

        Vector3 vec3 = new Vector3((float)x, (float)y, (float)z);
        if (Options.showRigidBodies) {
            applyPlayerTransform(entity, x, y, z, partialTicks);
            drawRigidBodies(csp, vec3);
            GL11.glPopMatrix();
        }

        GL11.glDepthMask(true);
    }



    /**
     * Interpolates between two angles, wrapping the difference into [-180, 180).
     */
    private static float interpolateAngle(float prev, float current, float partialTicks)
    {
        float delta;

        // Wraps current - prev into [-180, 180) before scaling, but the result itself is not
        // wrapped: prev 350 and current 10 give delta -340, wrapped to 20, and at partialTicks 0.5
        // the result is 360.
        for (delta = current - prev; delta < -180.0F; delta += 360.0F) {;
        }

        while (delta >= 180.0F) {
            delta -= 360.0F;
        }

        return prev + partialTicks * delta;
    }


    /**
     * Renders data as text floating above character
     */
    protected static void renderNameTag(Entity entity, String text, double x, double y, double z, int maxDistance, int textColor, float A)
    {
    	// Returns when the render manager's field_78734_h is null, since the distance check below
    	// needs it.
    	if (((Minecraft.func_71410_x().func_175598_ae()).field_78734_h == null))
    	  return;
        double distanceSq = entity.func_70068_e(Minecraft.func_71410_x().func_175598_ae().field_78734_h);

        // maxDistance is compared in squared form, so 64 becomes 4096.
        if (distanceSq <= maxDistance * maxDistance) {
            FontRenderer fontrenderer = Minecraft.func_71410_x().func_175598_ae().func_78716_a();
            float f = 1.6F;
            // 0.016666668 times 1.6 is about 0.0267 world units per font pixel; negating x and y
            // flips the font's pixel axes.
            float scale = 0.016666668F * f;
            GL11.glPushMatrix();
            // The tag sits at y plus the entity's field_70131_O plus 0.5, so renderPlayer's lines
            // at y - 0.3 and below hang under the name.
            GL11.glTranslatef((float)x + 0.0F, (float)y + entity.field_70131_O + 0.5F, (float)z);
            GL11.glNormal3f(0.0F, 1.0F, 0.0F);

            // Turned by the render manager's field_78735_i, negated, about y, and by field_78732_j
            // about x.
            GL11.glRotatef(-Minecraft.func_71410_x().func_175598_ae().field_78735_i, 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(Minecraft.func_71410_x().func_175598_ae().field_78732_j, 1.0F, 0.0F, 0.0F);
            GL11.glScalef(-scale, -scale, scale);
            GL11.glDisable(GL11.GL_LIGHTING);
            // Depth writes and depth testing are off for the backing quad and the first text pass,
            // so both draw even where geometry is in front; the second pass runs with the depth
            // test back on and shows textColor only where the tag is not hidden.
            GL11.glDepthMask(false);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glEnable(GL11.GL_BLEND);
            OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
            Tessellator tessellator = Tessellator.func_178181_a();
            VertexBuffer vb = tessellator.func_178180_c();
            byte b0 = 0;

            GL11.glDisable(GL11.GL_TEXTURE_2D);
            vb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            // The quad spans half the text width plus 1 on each side and -1 to 8 vertically, black
            // with alpha A; b0 is 0, so b0*10 adds nothing. A text width of 40 gives x from -21 to
            // 21.
            int j = fontrenderer.func_78256_a(text) / 2;
            vb.func_181662_b((double)(-j - 1), (double)(-1 + b0*10), 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, A).func_181675_d();
            vb.func_181662_b((double)(-j - 1), (double)(8 + b0*10), 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, A).func_181675_d();
            vb.func_181662_b((double)(j + 1), (double)(8 + b0*10), 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, A).func_181675_d();
            vb.func_181662_b((double)(j + 1), (double)(-1 + b0*10), 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, A).func_181675_d();

            tessellator.func_78381_a();
            GL11.glEnable(GL11.GL_TEXTURE_2D);

            fontrenderer.func_78276_b(text, -fontrenderer.func_78256_a(text) / 2, b0*10, 553648127);

            GL11.glEnable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(true);
            fontrenderer.func_78276_b(text, -fontrenderer.func_78256_a(text) / 2, b0*10, textColor);
            GL11.glEnable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_BLEND);

            // Colour is reset to opaque white so later draws are not tinted by the tag.
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glPopMatrix();
        }
    }
    
    /**
     * Name-tag variant with a fixed 0.25 background alpha and a second text pass in -1, which is
     * 0xFFFFFFFF, opaque white. When field_74320_O is 2 the pitch turn uses the -x axis instead of
     * +x; placement, scale and the two-pass depth handling match renderNameTag.
     */
    protected static void renderNameTagPlain(Entity entity, String text, double x, double y, double z, int maxDistance) {
    	if (((Minecraft.func_71410_x().func_175598_ae()).field_78734_h == null))
      	  return;
          double distanceSq = entity.func_70068_e(Minecraft.func_71410_x().func_175598_ae().field_78734_h);

          if (distanceSq <= maxDistance * maxDistance) {
              FontRenderer fontrenderer = Minecraft.func_71410_x().func_175598_ae().func_78716_a();
              float f = 1.6F;
              float scale = 0.016666668F * f;
              GL11.glPushMatrix();
              GL11.glTranslatef((float)x + 0.0F, (float)y + entity.field_70131_O + 0.5F, (float)z);
              GL11.glNormal3f(0.0F, 1.0F, 0.0F);
              GL11.glRotatef(-Minecraft.func_71410_x().func_175598_ae().field_78735_i, 0.0F, 1.0F, 0.0F);
              if (Minecraft.func_71410_x().field_71474_y.field_74320_O == 2) {
            	  GL11.glRotatef(Minecraft.func_71410_x().func_175598_ae().field_78732_j, -1.0F, 0.0F, 0.0F);
              }else {
            	  GL11.glRotatef(Minecraft.func_71410_x().func_175598_ae().field_78732_j, 1.0F, 0.0F, 0.0F);
              }
              GL11.glScalef(-scale, -scale, scale);
              GL11.glDisable(GL11.GL_LIGHTING);
              GL11.glDepthMask(false);
              GL11.glDisable(GL11.GL_DEPTH_TEST);
              GL11.glEnable(GL11.GL_BLEND);
              OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
              Tessellator tessellator = Tessellator.func_178181_a();
              VertexBuffer vb = tessellator.func_178180_c();
              byte b0 = 0;

              GL11.glDisable(GL11.GL_TEXTURE_2D);
              vb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
              int j = fontrenderer.func_78256_a(text) / 2;
              vb.func_181662_b((double)(-j - 1), (double)(-1 + b0), 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, 0.25F).func_181675_d();
              vb.func_181662_b((double)(-j - 1), (double)(8 + b0), 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, 0.25F).func_181675_d();
              vb.func_181662_b((double)(j + 1), (double)(8 + b0), 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, 0.25F).func_181675_d();
              vb.func_181662_b((double)(j + 1), (double)(-1 + b0), 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, 0.25F).func_181675_d();
              tessellator.func_78381_a();
              GL11.glEnable(GL11.GL_TEXTURE_2D);

              fontrenderer.func_78276_b(text, -fontrenderer.func_78256_a(text) / 2, b0, 553648127);

              GL11.glEnable(GL11.GL_DEPTH_TEST);
              GL11.glDepthMask(true);
              fontrenderer.func_78276_b(text, -fontrenderer.func_78256_a(text) / 2, b0, -1);
              GL11.glEnable(GL11.GL_LIGHTING);
              GL11.glDisable(GL11.GL_BLEND);

              GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
              GL11.glPopMatrix();
          }
    }

    //returns 0-3 as r g b a
    public static int[] splitArgb(int argb) {
        int[] result = new int[4];
        // Each byte is shifted and then masked, so sign extension from >> never leaks in:
        // 0x80FF0000 gives r 255, g 0, b 0 and a 128.
        result[0] = (argb >> 16) & 0x000000FF; //r
        result[1] = (argb >> 8) & 0x000000FF; //g
        result[2] = (argb) & 0x000000FF; //b
        result[3] = (argb >> 24) & 0x000000FF; //a
        return result;
    }

    /**
     * Packs four 0-255 values as ARGB. Each is masked to its low 8 bits first, so 256 becomes 0
     * and -1 becomes 255, and + acts as OR because the bytes never overlap; (255, 0, 0, 128) gives
     * 0x80FF0000.
     */
    public static int packArgb(int red, int green, int blue, int alpha) {
        red = (red & 0xFF) << 16;
        blue = blue & 0xFF;
        green = (green & 0xFF) << 8;
        alpha = (alpha & 0xFF) << 24;
        return red + green + blue + alpha;
    }

    /**
     * Emits one textured quad of side 2s in the local y-z plane; each corner is turned by a
     * quaternion from Euler angles (random, 0, 0) and then mapped through transform. Texture
     * coordinates run (0,0), (0,1), (1,1), (1,0) around the corners, and a fresh quaternion with
     * the same angle is built for each corner.
     */
    public static void renderBillboardX(float s, Matrix4 transform, float random) {
        GL11.glColor3f(127f, 127f, 127f);

        GL11.glBegin(GL11.GL_QUADS);
        Vector3 randomV = new Quaternion().setEuler(random, 0f, 0f).rotate(new Vector3(0f, -s, -s));
        Vector3 vec3 = transform.transformPoint(randomV);
        GL11.glTexCoord2d(0, 0);
        GL11.glVertex3f(vec3.x, vec3.y, vec3.z);
        randomV = new Quaternion().setEuler(random, 0f, 0f).rotate(new Vector3(0f, s, -s));
        vec3 = transform.transformPoint(randomV);
        GL11.glTexCoord2d(0, 1);
        GL11.glVertex3f(vec3.x, vec3.y, vec3.z);
        randomV = new Quaternion().setEuler(random, 0f, 0f).rotate(new Vector3(0f, s, s));
        vec3 = transform.transformPoint(randomV);
        GL11.glTexCoord2d(1, 1);
        GL11.glVertex3f(vec3.x, vec3.y, vec3.z);
        randomV = new Quaternion().setEuler(random, 0f, 0f).rotate(new Vector3(0f, -s, s));
        vec3 = transform.transformPoint(randomV);
        GL11.glTexCoord2d(1, 0);
        GL11.glVertex3f(vec3.x, vec3.y, vec3.z);
        GL11.glEnd();
    }

    /**
     * Same as renderBillboardX, but in the local x-y plane with random as the third Euler angle.
     */
    public static void renderBillboardZ(float s, Matrix4 transform, float random) {
        GL11.glColor3f(127f, 127f, 127f);

        GL11.glBegin(GL11.GL_QUADS);
        Vector3 randomV = new Quaternion().setEuler(0f, 0f, random).rotate(new Vector3(-s, -s, 0f));
        Vector3 vec3 = transform.transformPoint(randomV);
        GL11.glTexCoord2d(0, 0);
        GL11.glVertex3f(vec3.x, vec3.y, vec3.z);
        randomV = new Quaternion().setEuler(0f, 0f, random).rotate(new Vector3(-s, s, 0f));
        vec3 = transform.transformPoint(randomV);
        GL11.glTexCoord2d(0, 1);
        GL11.glVertex3f(vec3.x, vec3.y, vec3.z);
        randomV = new Quaternion().setEuler(0f, 0f, random).rotate(new Vector3(s, s, 0f));
        vec3 = transform.transformPoint(randomV);
        GL11.glTexCoord2d(1, 1);
        GL11.glVertex3f(vec3.x, vec3.y, vec3.z);
        randomV = new Quaternion().setEuler(0f, 0f, random).rotate(new Vector3(s, -s, 0f));
        vec3 = transform.transformPoint(randomV);
        GL11.glTexCoord2d(1, 0);
        GL11.glVertex3f(vec3.x, vec3.y, vec3.z);
        GL11.glEnd();
    }

    // corner markers of a box with half size s
    public static void drawBoxOutline(float s) {
        // Each of the eight corners gets three 2-unit strokes pointing inward along x, y and z.
        // Corners span -s to s in x and z but 0.1 to s + 0.1 in y, so s = 5 gives a 10 x 5 x 10
        // frame, and the strokes stay 2 long whatever s is.
        GL11.glColor3f(0f, 255f, 0f);
        float x = -s;
        float y = 0.1f;
        float z = -s;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, 2 + z);
        GL11.glEnd();

        x = -s;
        y = s + 0.1f;
        z = -s;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, -2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, 2 + z);
        GL11.glEnd();

        x = s;
        y = 0.1f;
        z = s;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(-2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, -2 + z);
        GL11.glEnd();

        x = s;
        y = s + 0.1f;
        z = s;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(-2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, -2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, -2 + z);
        GL11.glEnd();

        x = -s;
        y = 0.1f;
        z = s;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, -2 + z);
        GL11.glEnd();

        x = -s;
        y = s + 0.1f;
        z = s;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, -2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, -2 + z);
        GL11.glEnd();

        x = s;
        y = 0.1f;
        z = -s;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(-2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, 2 + z);
        GL11.glEnd();

        x = s;
        y = s + 0.1f;
        z = -s;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(-2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, -2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, 2 + z);
        GL11.glEnd();
    }

    // corner markers of a fixed 10 x 20 x 10 box
    public static void drawDebugAxes() {
        // Drawn after applyPlayerTransform, so the 10 x 20 x 10 model-unit frame measures 1 x 2 x
        // 1 world units before any Options.modelScale; corners sit at heights 0.1 and 20.1 and
        // each stroke is 0.2 world units long.
        GL11.glColor3f(0f, 255f, 0f);
        float x = -5f;
        float y = 0.1f;
        float z = -5f;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, 2 + z);
        GL11.glEnd();

        x = -5f;
        y = 20.1f;
        z = -5f;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, -2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, 2 + z);
        GL11.glEnd();

        x = 5f;
        y = 0.1f;
        z = 5f;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(-2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, -2 + z);
        GL11.glEnd();

        x = 5f;
        y = 20.1f;
        z = 5f;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(-2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, -2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, -2 + z);
        GL11.glEnd();

        x = -5f;
        y = 0.1f;
        z = 5f;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, -2 + z);
        GL11.glEnd();

        x = -5f;
        y = 20.1f;
        z = 5f;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, -2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, -2 + z);
        GL11.glEnd();

        x = 5f;
        y = 0.1f;
        z = -5f;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(-2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, 2 + z);
        GL11.glEnd();

        x = 5f;
        y = 20.1f;
        z = -5f;
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(-2 + x, 0 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, -2 + y, 0 + z);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex3f(0 + x, 0 + y, 0 + z);
        GL11.glVertex3f(0 + x, 0 + y, 2 + z);
        GL11.glEnd();
    }

    // nearly transparent cube of edge length size, shifted up by yFix
    public static void drawCube(int size, int yFix) {
        // Texturing and the alpha test are off while the quads are drawn, so the 0.01-alpha
        // fragments are not dropped by that test; both are enabled afterwards whatever they were
        // before.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.01F);
        GL11.glBegin(GL11.GL_QUADS);

        // Eight corners of a unit cube centred on the origin, three floats each; index_list groups
        // them four per face into six quads.
        float[] vertex_list = {
                    -0.5f,-0.5f,-0.5f,
                    0.5f,-0.5f,-0.5f,
                    -0.5f,0.5f,-0.5f,
                    0.5f,0.5f,-0.5f,
                    -0.5f,-0.5f,0.5f,
                    0.5f,-0.5f,0.5f,
                    -0.5f,0.5f,0.5f,
                    0.5f,0.5f,0.5f
                };

        int[] index_list = { 0, 2, 3, 1,
                               0, 4, 6, 2,
                               0, 1, 5, 4,
                               4, 5, 7, 6,
                               1, 3, 7, 5,
                               2, 6, 7, 3
                             };

        for (int i = 0; i < 6; i++){
            for (int j = 0; j < 4; j++){
                // Corner index k reads floats 3k to 3k+2: index 7 gives (0.5, 0.5, 0.5), which
                // with size 2 and yFix 1 lands at (1, 2, 1).
                GL11.glVertex3f(vertex_list[index_list[i * 4 + j] * 3 + 0] * size, vertex_list[index_list[i * 4 + j] * 3 + 1] * size + yFix, vertex_list[index_list[i * 4 + j] * 3 + 2] * size);

            }
        }
        GL11.glEnd();
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    /**
     * Draws each physics rigid body as a coloured wireframe. transform takes the body's position
     * and positionTransform, the colour comes from ColorPalette by specialType, and faceCount
     * picks the shape: 0 a sphere of radius scale, 1 a box with half extents (scale, posX, posY),
     * 2 a capsule of radius scale and half height posX / 2 along axis 1. Any other faceCount draws
     * nothing. Texturing and lighting are off for the lines and both are on afterwards.
     */
    public static void drawRigidBodies(Character csp, Vector3 trans) {
        ArrayList<ModelPart> rbs = csp.getPhysics().rigidBodies;

        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);

        for (ModelPart rb : rbs) {
            Matrix4 transform = new Matrix4();
            if (rb.parentIndex == 1){

            }

            transform.setTranslation(rb.position);
            transform.setRotation(rb.positionTransform);

            float[] RGBA = new float[4];
            RGBA[3] = 255F;
            ColorPalette.getPaletteColor(rb.specialType).getComponents(RGBA);
            switch (rb.faceCount) {
                case 0:
                    drawSphere(transform, rb.scale, packArgb((int)RGBA[0], (int)RGBA[1], (int)RGBA[2], (int)RGBA[3]));
                    break;
                case 1:
                    Vector3 xyz = new Vector3(rb.scale, rb.posX, rb.posY);
                    drawBoundingBox(xyz.negate(), xyz, transform, packArgb((int)RGBA[0], (int)RGBA[1], (int)RGBA[2], (int)RGBA[3]));
                    break;
                case 2:
                    drawCapsule(rb.scale, rb.posX / 2, 1, transform, packArgb((int)RGBA[0], (int)RGBA[1], (int)RGBA[2], (int)RGBA[3]));
                    break;
            }
        }

        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    // wireframe of a spherical patch around center; angles are in radians
    public static void drawArcSurface(Vector3 center, Vector3 up, Vector3 axis, float radius, float minTh, float maxTh,
                                     float minPs, float maxPs, Vector4 color,
                                     float stepDegrees, boolean drawCenter) {
        // Each ring's points are kept in arrays of 74, so n_vert must not exceed 74; pvA holds the
        // previous ring for the lines between rings.
        Vector3[] pvA = new Vector3[74], pvB = new Vector3[74];

        Vector3 npole, spole;
        Vector3 arcStart = new Vector3();

        npole = center.add(up.scale(radius));
        spole = center.subtract(up.scale(radius));

        Vector3 kv, iv, jv;
        int i, j;

        float step = stepDegrees * 0.017453292f; // degrees to radians
        float th, sth, cth, psi, sps, cps;
        int n_hor, n_vert;
        float step_h, step_v;
        boolean isClosed;
        boolean drawN = false, drawS = false;

        kv = up; // high
        iv = axis; // cross sectional
        // kv is the pole axis, iv the psi = 0 direction and jv = kv × iv the psi = 90 degrees
        // direction, so a point is center + r·cos(th)·(cos(psi)·iv + sin(psi)·jv) + r·sin(th)·kv.
        jv = kv.cross(iv); // rotated

        // A latitude limit at or past ±π/2 is pulled one step inside so no ring collapses onto a
        // single pole point; the flags then add lines out to the pole points instead.
        if (minTh <= -1.5707964f) {
            minTh = -1.5707964f + step;
            drawN = true;
        }

        if (maxTh >= 1.5707964f) {
            maxTh = 1.5707964f - step;
            drawS = true;
        }

        if (minTh > maxTh) { // trick to make complex surfaces
            minTh = -1.5707964f + step;
            maxTh = 1.5707964f - step;
            drawS = true;
            drawN = true;
        }

        // Ring and point counts round the span over the step down and add 1, with a floor of 2,
        // and the spacing is then recomputed to fit exactly: a 0.5 rad span at 10 degrees (0.1745
        // rad) gives (int)2.86 + 1 = 3 steps spaced 0.25 apart.
        n_hor = (int)((maxTh - minTh) / step) + 1;

        if (n_hor < 2) n_hor = 2;
        step_h = (maxTh - minTh) / (n_hor - 1);
        isClosed = false;

        // minPs above maxPs selects a closed circle from -π + step to π; a span of at least 2π is
        // also treated as closed.
        if (minPs > maxPs) { // trick to make complex sufaces
            minPs = (float)(-Math.PI + step);
            maxPs = (float)Math.PI;
            isClosed = true;
        }else if ((maxPs - minPs) >= 6.2831855f) {
            isClosed = true;
        }else {
            isClosed = false;
        }

        n_vert = (int)((maxPs - minPs) / step) + 1;

        if (n_vert < 2) n_vert = 2;
        step_v = (maxPs - minPs) / (n_vert - 1);

        for (i = 0; i < n_hor; i++){
            th = minTh + i * step_h;
            sth = (float)(radius * Math.sin(th));
            cth = (float)(radius * Math.cos(th));

            for (j = 0; j < n_vert; j++){
                psi = minPs + j * step_v;
                sps = (float)(Math.sin(psi));
                cps = (float)(Math.cos(psi));
                pvB[j] = center.add(iv.scale(cth * cps)).add(jv.scale(cth * sps)).add(kv.scale(sth));

                // From the second ring on, each point links to the same index on the previous
                // ring; on the first ring drawS links it to spole instead, and on the last ring
                // drawN links it to npole.
                if (i > 0){
                    drawLine(pvA[j], pvB[j], color);
                }else if (drawS) {
                    drawLine(spole, pvB[j], color);
                }

                // j = 0 starts the ring and records arcStart; each later point links to its
                // predecessor.
                if (j > 0) {
                    drawLine(pvB[j - 1], pvB[j], color); //point to point
                }else {
                    arcStart = pvB[j];
                }

                if (i == (n_hor - 1) && drawN) {
                    drawLine(npole, pvB[j], color);
                }

                // With drawCenter, a closed ring also joins its last point back to arcStart, while
                // an open surface draws spokes from center to points whose i and j are both above
                // 0.
                if (drawCenter) {

                    if (isClosed) {
                        if (j == (n_vert - 1)) {
                            drawLine(arcStart, pvB[j], color);
                        }

                    }else {
                        if ((i != 0 || i == (n_hor - 1)) && (j != 0 || j == (n_vert - 1))) {
                            drawLine(center, pvB[j], color);
                        }
                    }
                }
            }

            // swap pvA and pvB
            Vector3[] pT = pvA.clone();
            pvA = pvB.clone();
            pvB = pT.clone();
        }
    }

    /**
     * Draws the 12 edges of the box min to max in the local frame, mapping each corner through
     * trans: four edges on the min-z face, four joining the faces along z and four on the max-z
     * face.
     */
    public static void drawBoundingBox(Vector3 min, Vector3 max, Matrix4 trans, int colorInteger) {
        Vector4 color = toColor(colorInteger);
        drawLine(trans.transformPoint(new Vector3(min.x, min.y, min.z)), trans.transformPoint(new Vector3(max.x, min.y, min.z)), color);
        drawLine(trans.transformPoint(new Vector3(max.x, min.y, min.z)), trans.transformPoint(new Vector3(max.x, max.y, min.z)), color);
        drawLine(trans.transformPoint(new Vector3(max.x, max.y, min.z)), trans.transformPoint(new Vector3(min.x, max.y, min.z)), color);
        drawLine(trans.transformPoint(new Vector3(min.x, max.y, min.z)), trans.transformPoint(new Vector3(min.x, min.y, min.z)), color);
        drawLine(trans.transformPoint(new Vector3(min.x, min.y, min.z)), trans.transformPoint(new Vector3(min.x, min.y, max.z)), color);
        drawLine(trans.transformPoint(new Vector3(max.x, min.y, min.z)), trans.transformPoint(new Vector3(max.x, min.y, max.z)), color);
        drawLine(trans.transformPoint(new Vector3(max.x, max.y, min.z)), trans.transformPoint(new Vector3(max.x, max.y, max.z)), color);
        drawLine(trans.transformPoint(new Vector3(min.x, max.y, min.z)), trans.transformPoint(new Vector3(min.x, max.y, max.z)), color);
        drawLine(trans.transformPoint(new Vector3(min.x, min.y, max.z)), trans.transformPoint(new Vector3(max.x, min.y, max.z)), color);
        drawLine(trans.transformPoint(new Vector3(max.x, min.y, max.z)), trans.transformPoint(new Vector3(max.x, max.y, max.z)), color);
        drawLine(trans.transformPoint(new Vector3(max.x, max.y, max.z)), trans.transformPoint(new Vector3(min.x, max.y, max.z)), color);
        drawLine(trans.transformPoint(new Vector3(min.x, max.y, max.z)), trans.transformPoint(new Vector3(min.x, min.y, max.z)), color);
    }

    /**
     * Draws a full wire sphere as two half-shells at 30-degree steps, each spanning latitude ±π/2
     * and longitude ±π/2 about its axis, the second with the axis negated. center, up and axis
     * come from the transform's translation and basis columns 1 and 0.
     */
    public static void drawSphere(Matrix4 transform, float radius, int colorInteger) {
        Vector4 color = toColor(colorInteger);
        Vector3 center = transform.getTranslation();
        Vector3 up = transform.getBasis().getColumn(1);
        Vector3 axis = transform.getBasis().getColumn(0);

        float minTh = -1.5707964f; // -Math.PI / 2
        float maxTh = 1.5707964f; // Math.PI / 2;
        float minPs = -1.5707964f; // -Math.PI / 2;
        float maxPs = 1.5707964f; // Math.PI / 2;

        float stepDegrees = 30.0f;
        drawArcSurface(center, up, axis, radius, minTh, maxTh, minPs, maxPs, color, stepDegrees, false);
        drawArcSurface(center, up, axis.negate(), radius, minTh, maxTh, minPs, maxPs, color, stepDegrees, false);
    }

    // note: moves the translation of the given transform to the end cap
    public static void drawCapsule(float radius, float halfHeight, int upAxis, Matrix4 transform, int colorInteger) {
        Vector4 color = toColor(colorInteger);

        int stepDegrees = 30;

        // capStart and capEnd lie halfHeight below and above the origin along upAxis: upAxis 1 and
        // halfHeight 2 give (0, -2, 0) and (0, 2, 0).
        Vector3 capStart = new Vector3(0.0f, 0.0f, 0.0f);
        capStart. setComponent(upAxis, -halfHeight);

        Vector3 capEnd = new Vector3(0.0f, 0.0f, 0.0f);
        capEnd.   setComponent(upAxis,  halfHeight);

        Vector3 center;
        Vector3 up;
        Vector3 axis;

        // draw the caps
        {
            // The first cap works on a copy of transform, with the cap axis negated so its
            // half-shell faces away from the body; up is the basis column after upAxis.
            Matrix4 childTransform = new Matrix4(transform);
            childTransform.setTranslation(transform.transformPoint(capStart));

            center = childTransform.getTranslation();
            up = childTransform.getBasis().getColumn((upAxis + 1) % 3);
            axis = childTransform.getBasis().getColumn((upAxis)).negate();

            float minTh = -1.5707964f; // -Math.PI / 2
            float maxTh = 1.5707964f; // Math.PI / 2
            float minPs = -1.5707964f; // -Math.PI / 2
            float maxPs = 1.5707964f; // Math.PI / 2

            drawArcSurface(center, up, axis, radius, minTh, maxTh, minPs, maxPs, color, stepDegrees, false);
        }
        {
            // The second cap assigns transform itself, so setTranslation moves the caller's matrix
            // to the end cap, and everything after this uses the moved origin.
            Matrix4 childTransform = transform;
            childTransform.setTranslation(transform.transformPoint(capEnd));

            center = childTransform.getTranslation();
            up = childTransform.getBasis().getColumn((upAxis + 1) % 3);
            axis = childTransform.getBasis().getColumn((upAxis));

            float minTh = -1.5707964f; // -Math.PI / 2
            float maxTh = 1.5707964f; // Math.PI / 2
            float minPs = -1.5707964f; // -Math.PI / 2
            float maxPs = 1.5707964f; // Math.PI / 2

            drawArcSurface(center, up, axis, radius, minTh, maxTh, minPs, maxPs, color, stepDegrees, false);
        }

        int otherAxis = (upAxis + 1) % 3;
        int otherAxe2 = (upAxis + 2) % 3;

        // side lines
        center = transform.getTranslation();
        // Twelve side lines, one every 30 degrees around upAxis, at the capsule radius.
        for (int i = 0; i < 360; i += stepDegrees){
            capStart.setComponent(upAxis, -halfHeight);
            capEnd.  setComponent(upAxis,  halfHeight);

            capEnd.setComponent(otherAxis, (float)Math.sin(i * 0.017453292f) * radius);
            capStart.setComponent(otherAxis, (float)Math.sin(i * 0.017453292f) * radius);

            capEnd.setComponent(otherAxe2, (float)Math.cos(i * 0.017453292f) * radius);
            capStart.setComponent(otherAxe2, (float)Math.cos(i * 0.017453292f) * radius);

            // Subtracting halfHeight again offsets the moved origin: with halfHeight 1 the up
            // components become -2 and 0 relative to the end cap, which is -1 and +1 relative to
            // the original centre, so each line runs from cap to cap.
            capStart. setComponent(upAxis, capStart.getComponent(upAxis) - halfHeight);
            capEnd.   setComponent(upAxis, capEnd.getComponent(upAxis)   - halfHeight);
            drawLine(transform.transformPoint(capStart), transform.transformPoint(capEnd), color);
        }
    }



    //+++++++++++++++++++++++++++++++++++++++++++++++++++
    //++++++++++ Helper functions ++++++++++++++++++++++++
    //+++++++++++++++++++++++++++++++++++++++++++++++++++

    public static FloatBuffer fillLightBuffer(float red, float green, float blue, float alpha) {
        // Returns the shared lightBuffer with position 0 and limit 4; the next call overwrites it,
        // so each result must be used before calling again.
        lightBuffer.clear();
        lightBuffer.put(FloatBuffer.wrap(new float[] {red, green, blue, alpha}));
        lightBuffer.flip();
        return lightBuffer;
    }

    public static void drawLine(Vector3 from, Vector3 to, Vector4 color) {
        drawGradientLine(from, to, color, color);
    }

    public static void drawGradientLine(Vector3 from, Vector3 to, Vector4 fromColor, Vector4 toColor) {
        // Each call is its own GL_LINES block of one segment; the end vertex takes toColor's RGB
        // with fromColor's alpha, so alpha stays constant along the line.
        GL11.glBegin(GL11.GL_LINES);
        GL11.glColor4f(fromColor.getX(),fromColor.getY(),fromColor.getZ(),fromColor.getW());
        GL11.glVertex3d(from.getX(), from.getY(), from.getZ());
        GL11.glColor4f(toColor.getX(),toColor.getY(),toColor.getZ(),fromColor.getW());
        GL11.glVertex3d(to.getX(), to.getY(), to.getZ());
        GL11.glEnd();
    }

    public static Vector4 toColor(int color) {
        // Scales the four bytes from splitArgb to 0..1: 0x80FF0000 gives (1, 0, 0, 0.502).
        int[] rgba = splitArgb(color);
        Vector4 result = new Vector4(rgba[0] / 255.0f, rgba[1] / 255.0f, rgba[2] / 255.0f, rgba[3] / 255.0f);
        return result;
    }
    
    
    ///////////////////////////////////////////////////
    ///////// Bind Texture Stuff //////////////////////
    ///////////////////////////////////////////////////

    public static void bindTextureSafe(ResourceLocation location)
    {
        ClientController controller = ClientController.instance;
        // A location missing from the controller's texture map returns without any bind call.
        TextureObject texture = (TextureObject) controller.textures.get(location);

        if (texture == null)
        {
            return;
        }

        try
        {
            // getGlTextureId can throw IOException; the trace is printed, and since no bind
            // happened, the earlier binding stays.
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getGlTextureId());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * entity must be an AbstractClientPlayer. Slots 3 to 0 drive the helmet, chestplate, leggings
     * and boots morphs: each is fully on when its slot is non-null and off otherwise. Models
     * without a given morph skip it.
     */
    public static void updateArmorVisibility(EntityLivingBase entity, Character csp) {
        boolean helmet = ((AbstractClientPlayer)entity).field_71071_by.field_70460_b[3] != null;
        boolean chestplate = ((AbstractClientPlayer)entity).field_71071_by.field_70460_b[2] != null;
        boolean leggings = ((AbstractClientPlayer)entity).field_71071_by.field_70460_b[1] != null;
        boolean boots = ((AbstractClientPlayer)entity).field_71071_by.field_70460_b[0] != null;

        // Opacities are set to exactly 1 or 0 on every call, so a value in between set elsewhere
        // is replaced whenever this runs.
        if (csp.model.helmetMorph != null) csp.model.helmetMorph.opacity = helmet ? 1f : 0f;
        if (csp.model.chestplateMorph != null) csp.model.chestplateMorph.opacity = chestplate ? 1f : 0f;
        if (csp.model.leggingsMorph != null) csp.model.leggingsMorph.opacity = leggings ? 1f : 0f;
        if (csp.model.bootsMorph != null) csp.model.bootsMorph.opacity = boots ? 1f : 0f;
    }
    
    /**
     * Recomputes each first-mesh material's diffuseAlphaCopy from the model's morphs, walking the
     * materials by index and, for each one, every morph in list order. Shaded morphs of type 8
     * take their weight from opacity, non-shaded ones from frameWeights at faceP, and type 0
     * morphs pass their state on to other morphs. A later morph for the same material overwrites,
     * or builds on, the value an earlier one left.
     */
    public static void updateMaterials(Character csp, long faceP) {
        int index = 0;
        for (MaterialData mat : csp.model.meshes.get(0).materials) {
            for (Morph pm : csp.model.morphs) {
                if (pm.shaded) {
                    // boneIndices lists material indices here, and indexP walks it in step with
                    // flags and positions, whose fourth value is the alpha target. Flag 1 adds
                    // target × opacity to the base diffuseA, so base 0.8, target -0.3 and opacity
                    // 1 give 0.5; other flags multiply the current copy, so the result compounds
                    // with earlier morphs and earlier calls.
                    if (pm.morphType == 8) {
                        int indexP = 0;
                        for (int matI : pm.boneIndices) {
                            if (matI == index) {
                                if (pm.flags.get(indexP) == 1) {
                                    mat.diffuseAlphaCopy = mat.diffuseA + pm.positions.get(indexP)[3] * pm.opacity;
                                }
                                else {
                                    mat.diffuseAlphaCopy = mat.diffuseAlphaCopy * (pm.positions.get(indexP)[3] * pm.opacity);
                                }
                                // Only this shaded path clamps at 0, and nothing caps the top:
                                // base 0.8 plus 0.5 stays 1.3.
                                if (mat.diffuseAlphaCopy < 0f) mat.diffuseAlphaCopy = 0.0f;
                            }
                            indexP++;
                        }
                    }
                    else if (pm.morphType == 0) {
                        // pass the activation state and weights on to the referenced morphs
                        for (int i = 0; i < pm.indices.size(); i++) {
                            // indices name other morphs by position in morphs. A sub-morph becomes
                            // shaded only when this morph's opacity is exactly 1f, and its opacity
                            // is replaced by the matching weight. Because this runs inside the
                            // per-material loop, a sub-morph listed after the group sees the new
                            // state for the current material, while one listed before it only sees
                            // it from the next material.
                            Morph spm = csp.model.morphs.get(pm.indices.get(i));
                            if (pm.opacity == 1f) {
                                spm.shaded = true;
                            }else {
                                spm.shaded = false;
                            }

                            spm.opacity = pm.weights.get(i);
                        }
                    }

                }else {
                    if (pm.morphType == 8) {
                        // apply with value of the current frame
                        if (pm.frameWeights != null && pm.frameWeights.size() > faceP) {
                            int indexP = 0;
                            for (int matI : pm.boneIndices) {
                                if (matI == index) {
                                    if (pm.flags.get(indexP) == 1) {
                                        mat.diffuseAlphaCopy = mat.diffuseA + pm.positions.get(indexP)[3] * pm.frameWeights.get((int)faceP);
                                    }
                                    else {
                                        float amnt = pm.frameWeights.get((int)faceP);
                                        mat.diffuseAlphaCopy = mat.diffuseA * (1.0f - amnt) + pm.positions.get(indexP)[3] * amnt;
                                    }
                                }
                                indexP++;
                            }
                        } else {
                            // With no track value the alpha goes back to the base. Once the last
                            // material is reset, opacity is set to 0, so later calls skip this
                            // reset until something sets opacity again.
                            if (pm.opacity != 0f) {
                                // reset to the base alpha
                                int indexP = 0;
                                for (int matI : pm.boneIndices) {
                                    if (matI == index) {
                                        mat.diffuseAlphaCopy = mat.diffuseA;
                                    }
                                    indexP++;
                                }
                                if (index == csp.model.meshes.get(0).materials.size() - 1) pm.opacity = 0.0f;
                            }
                        }
                    }
                }
            }
            index++;
        }
    }
}
