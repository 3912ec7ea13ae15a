// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls and its patches target.
package net.minecraft.client.renderer;

import host.StartGame;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

public class RenderGlobal {
    /** displayListEntitiesDirty, set by the mod through reflection. */
    public boolean field_147595_R;

    /**
     * renderEntities: the world's entities lit as the game lights them, the view entity in the
     * third-person views only. A player is drawn unless RenderPlayerEvent.Pre is cancelled; the
     * game's own model is a box.
     */
    public void func_180446_a(Entity renderViewEntity, float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        RenderHelper.func_74519_b();
        for (Entity entity : ((World) mc.field_71441_e).entities) {
            if (entity == renderViewEntity && mc.field_71474_y.field_74320_O == 0) continue;
            // These are current positions, not ones interpolated by partialTicks as in the game.
            double x = entity.field_70165_t - renderViewEntity.field_70165_t;
            double y = entity.field_70163_u - renderViewEntity.field_70163_u;
            double z = entity.field_70161_v - renderViewEntity.field_70161_v;
            // The event gets a null renderer here; Forge posts it from RenderPlayer with that
            // renderer.
            if (entity instanceof EntityPlayer && MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre((EntityPlayer) entity, null, partialTicks, x, y, z))) continue;
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            StartGame.box(entity.func_174813_aQ(), -renderViewEntity.field_70165_t, -renderViewEntity.field_70163_u, -renderViewEntity.field_70161_v, 0.2F, 0.3F, 0.8F);
        }
    }
}
