/*
 * Static entry points that decide, from Options and from ClientController's current state, whether
 * and how the mod draws players. The checks build on one another: isEnabled first, then
 * isCustomEnabled. shouldCancelRender does the drawing itself through SteveRenderer and tells the
 * caller to skip the vanilla player. updatePlayerPose links each character's model to its entity
 * after the player's tick.
 */
package jaltalix;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.IBlockAccess;

import org.lwjgl.opengl.GL11;

/**
 * What the render event and the transformed vanilla code ask the mod (through ASMPointer).
 */
public class RenderHooks {

    /**
     * With the position lock on, the local player is drawn at the locked spot, as
     * SteveRenderer.applyPlayerTransform does for the model.
     */
    public static void applyEntityOffset(Entity entity, float partialTicks) {
        if (!isEnabled() || !Options.lockPosition || Options.lockedPosition == null) return;
        // Only the local player, field_71439_g, is moved; every other entity stays where it is.
        if (entity != Minecraft.func_71410_x().field_71439_g) return;
        // Only x and z shift, by the gap between the locked spot and the entity's field_70165_t
        // and field_70161_v; height stays unchanged.
        GL11.glTranslated(Options.lockedPosition.x - entity.field_70165_t, 0.0, Options.lockedPosition.z - entity.field_70161_v);
    }

    /**
     * The mod adds no light of its own to blocks.
     */
    public static int getBlockLightValue(IBlockAccess world, Block block, int x, int y, int z) {
        return 0;
    }

    /**
     * True while the local character has a motion on one of its layers and is not paused.
     */
    public static boolean isAnimating() {
        if (!isCustomEnabled()) return false;
        // isCustomEnabled has just confirmed that currentCharacter is non-null, so no check is
        // needed here.
        Character c = ClientController.instance.currentCharacter;
        if (c.settings.paused) return false;
        // A null slot is an empty layer, and any non-null slot counts as a motion.
        for (Animation a : c.getSlots()) {
            if (a != null) return true;
        }
        return false;
    }

    /**
     * True when the mod is on and the local player is drawn as its own model (loaded, no error).
     */
    public static boolean isCustomEnabled() {
        if (!isEnabled() || ClientController.instance == null) return false;
        Character c = ClientController.instance.currentCharacter;
        return c != null && c.model != null && c.errorCode == -1 && !c.state.loading;
    }

    public static boolean isEnabled() {
        return Options.modEnabled;
    }

    /**
     * True in the first-person view when the model is to be drawn there too.
     */
    public static boolean isFirstPerson() {
        return Options.drawFirstPerson && isCustomEnabled() && Minecraft.func_71410_x().field_71474_y.field_74320_O == 0;
    }

    /**
     * Decides for one player whether the mod draws it; when it does, the model is drawn here and
     * true cancels the vanilla player. Runs on the GL thread, so the toon manager is made here
     * before the first draw.
     */
    public static boolean shouldCancelRender(AbstractClientPlayer player, double x, double y, double z, float yaw, float partialTicks) {
        if (!isEnabled() || ClientController.instance == null) return false;
        // Returning false leaves a player without a character to the vanilla renderer.
        if (ClientController.instance.getCharacter(player.func_70005_c_()) == null) return false;
        if (ToonShaderManager.instance == null) ToonShaderManager.instance = new ToonShaderManager();

        // yaw is never read; both SteveRenderer calls get only the position and partialTicks.
        if (Options.simpleMode) {
            SteveRenderer.renderPlayerSimple(player, x, y, z, partialTicks);
        } else {
            SteveRenderer.renderPlayer(player, x, y, z, partialTicks);
        }
        return true;
    }

    /**
     * At the end of a player's tick: the player's character keeps the entity it is drawn for.
     */
    public static void updatePlayerPose(EntityPlayer player) {
        if (ClientController.instance == null) return;
        Character c = ClientController.instance.getCharacter(player.func_70005_c_());
        // A character without a model is skipped, so entity is set only once the model exists.
        if (c != null && c.model != null) c.model.entity = player;
    }
}
