package jaltalix.asm;

import jaltalix.Options;
import jaltalix.RenderHooks;
import jaltalix.ToonShaderManager;

import net.minecraft.block.Block;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.IBlockAccess;

/**
 * Allows for calling code in the "real" classes from the Modded classes.
 */
public class ASMPointer {

    /**
     * Called from transformed code.
     */
    public static float getLeanX() {
        return Options.getLeanXValue();
    }

    /**
     * Called from transformed code.
     */
    public static float getLeanY() {
        return Options.getLeanYValue();
    }

    /**
     * Called from transformed code.
     */
    public static boolean renderPlayerPre(AbstractClientPlayer player, double x, double y, double z, float yaw, float partialTicks) {
        // The five position and partial-tick values are forwarded in the same order they arrive.
        return RenderHooks.shouldCancelRender(player, x, y, z, yaw, partialTicks);
    }

    /**
     * Called from transformed code.
     */
    public static void setShader(String name) {
        ToonShaderManager.setShaderName(name);
    }

    /**
     * Called from transformed code.
     */
    public static boolean isCustomEnabled() {
        return RenderHooks.isCustomEnabled();
    }

    /**
     * Called from transformed code.
     */
    public static void updatePlayerPose(EntityPlayer entity) {
        RenderHooks.updatePlayerPose(entity);
    }

    /**
     * Called from transformed code.
     */
    public static boolean isFirstPerson() {
        return RenderHooks.isFirstPerson();
    }

    /**
     * Called from transformed code.
     */
    public static boolean isAnimating() {
        return RenderHooks.isAnimating();
    }

    /**
     * Called from transformed code.
     */
    public static void applyEntityOffset(Entity entity, float partialTicks) {
        RenderHooks.applyEntityOffset(entity, partialTicks);
    }

    /**
     * Called from transformed code.
     */
    public static int getBlockLightValue(IBlockAccess world, Block block, int x, int y, int z) {
        // World, block and coordinates are passed through unchanged, and the result is returned as
        // is.
        return RenderHooks.getBlockLightValue(world, block, x, y, z);
    }

    /**
     * Called from transformed code.
     */
    public static boolean isEnabled() {
        return RenderHooks.isEnabled();
    }
}
