/*
 * Rewrites the camera each time the game sets it up, choosing one of three ViewRenderer calls from
 * the client state.
 */
package jaltalix;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * The view: when the game sets up the camera, ViewRenderer replaces the model-view transform. A
 * camera motion drives the view from its key frames; otherwise the third-person views orbit the
 * player at the configured distance and rotation, and first person follows the model's head.
 */
public class CameraHandler {
    public CameraHandler() {
        // Registering on the Forge event bus is what makes onCameraSetup run; every instance built
        // is registered and gets each event.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onCameraSetup(EntityViewRenderEvent.CameraSetup event) {
        // When the mod is off the event is left untouched, so the game's own camera stands.
        if (!Options.modEnabled) return;
        float partialTicks = (float) event.getRenderPartialTicks();
        // 2 is the pass number of a frame drawn without anaglyph.
        if (ClientController.instance.animation != null) {
            ViewRenderer.instance.applyThirdPersonBack(partialTicks, 2);
        } else if (Minecraft.func_71410_x().field_71474_y.field_74320_O > 0) {
            ViewRenderer.instance.positionCamera(partialTicks, 2);
        } else {
            ViewRenderer.instance.applyThirdPersonView(partialTicks, 2);
        }
    }
}
