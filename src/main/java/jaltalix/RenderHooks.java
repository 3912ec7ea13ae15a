package jaltalix;

import net.minecraft.block.Block;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.IBlockAccess;

public class RenderHooks {
    public static void applyEntityOffset(Entity a0, float a1) {}
    public static int getBlockLightValue(IBlockAccess a0, Block a1, int a2, int a3, int a4) { return 0; }
    public static boolean isAnimating() { return false; }
    public static boolean isCustomEnabled() { return false; }
    public static boolean isEnabled() { return false; }
    public static boolean isFirstPerson() { return false; }
    public static boolean shouldCancelRender(AbstractClientPlayer a0, double a1, double a2, double a3, float a4, float a5) { return false; }
    public static void updatePlayerPose(EntityPlayer a0) {}
}
