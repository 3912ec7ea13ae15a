/*
 * A Forge event handler that replaces the field of view with the visibility value of the current
 * animation key frame, read from the shared ClientController.instance state.
 */
package jaltalix;

import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class FovHandler
{
    @SubscribeEvent
    public void onFovModifier(EntityViewRenderEvent.FOVModifier event)
    {
    	if(ClientController.instance.animation == null) return;
    	// The key frame index is forcedFrame when nonzero, else currentCharacter.frameAt(0); an
    	// index at or past the list size leaves the event's FOV unchanged.
    	if(ClientController.instance.animation.interpolatedKeys.size() <= ((ClientController.instance.forcedFrame != 0) ? ClientController.instance.forcedFrame : ClientController.instance.currentCharacter.frameAt(0))) return;
    	BoneKeyFrame k1 = ClientController.instance.animation.interpolatedKeys.get((ClientController.instance.forcedFrame != 0) ? ClientController.instance.forcedFrame : ClientController.instance.currentCharacter.frameAt(0));
    	event.setFOV(k1.visibility);
    }
}
