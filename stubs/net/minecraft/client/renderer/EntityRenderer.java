// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod's patches target.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.Project;

public class EntityRenderer {
    private final Minecraft mc;

    public EntityRenderer(Minecraft mc) {
        this.mc = mc;
    }

    /**
     * setupCameraTransform: the projection with the FOV listeners' angle, then the camera behind,
     * in front of or at the view entity's eyes, posting CameraSetup once it is set.
     */
    public void func_78479_a(float partialTicks, int pass) {
        Entity entity = mc.func_175606_aa();
        EntityViewRenderEvent.FOVModifier fov = new EntityViewRenderEvent.FOVModifier(entity, partialTicks, mc.field_71474_y.field_74334_X);
        MinecraftForge.EVENT_BUS.post(fov);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        Project.gluPerspective(fov.getFOV(), (float) mc.field_71443_c / mc.field_71440_d, 0.05F, mc.field_71474_y.field_151451_c * 16 * 1.4142F);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        int view = mc.field_71474_y.field_74320_O;
        if (view > 0) GL11.glTranslatef(0.0F, 0.0F, -4.0F);
        if (view == 2) GL11.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
        // Uses the current rotation without partial-tick interpolation, and CameraSetup is posted
        // afterwards with nothing read back, while the game posts it first and applies the event's
        // yaw, pitch and roll.
        GL11.glRotatef(entity.field_70125_A, 1.0F, 0.0F, 0.0F);
        GL11.glRotatef(entity.field_70177_z + 180.0F, 0.0F, 1.0F, 0.0F);
        GL11.glTranslatef(0.0F, -entity.func_70047_e(), 0.0F);
        MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.CameraSetup(entity, partialTicks));
    }
}
