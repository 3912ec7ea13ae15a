// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class RenderManager {
    private final RenderPlayer playerRenderer = new RenderPlayer();

    /** playerViewX */
    public float field_78732_j;
    /** renderViewEntity; null skips the name tags */
    public Entity field_78734_h;
    /** playerViewY */
    public float field_78735_i;

    /** getEntityRenderObject: the player renderer for players, else null. */
    public Render func_78713_a(Entity entity) { return entity instanceof EntityPlayer ? playerRenderer : null; }

    /** getFontRenderer */
    public FontRenderer func_78716_a() { return Minecraft.func_71410_x().field_71466_p; }
}
