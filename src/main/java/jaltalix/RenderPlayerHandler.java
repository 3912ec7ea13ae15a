/*
 * Makes vanilla player rendering optional: creating an instance registers it on the Forge event
 * bus, and before each player render it interpolates yaw and cancels the event whenever
 * RenderHooks.shouldCancelRender returns true.
 */
package jaltalix;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class RenderPlayerHandler {

	public RenderPlayerHandler() {
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void onRenderPlayerPre(RenderPlayerEvent.Pre evt) {
		// The render hooks decide whether the vanilla player rendering is skipped.
		AbstractClientPlayer player = (AbstractClientPlayer) evt.getEntityPlayer();
		float partialTicks = evt.getPartialRenderTick();
		// Linear blend from field_70126_B to field_70177_z; 10 and 30 at partial tick 0.25 give
		// 15.
		float yaw = player.field_70126_B + (player.field_70177_z - player.field_70126_B) * partialTicks;
		evt.setCanceled(RenderHooks.shouldCancelRender(player, evt.getX(), evt.getY(), evt.getZ(), yaw, partialTicks));
	}

}
