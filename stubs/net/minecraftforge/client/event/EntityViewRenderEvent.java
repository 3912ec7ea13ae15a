// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Event;

public abstract class EntityViewRenderEvent extends Event {
    private final Entity entity;
    private final double renderPartialTicks;

    public EntityViewRenderEvent(Entity entity, double renderPartialTicks) {
        this.entity = entity;
        this.renderPartialTicks = renderPartialTicks;
    }

    public Entity getEntity() { return entity; }

    public double getRenderPartialTicks() { return renderPartialTicks; }

    /** Asks listeners for the field of view; the host reads getFOV afterwards. */
    public static class FOVModifier extends EntityViewRenderEvent {
        private float fov;

        public FOVModifier(Entity entity, double renderPartialTicks, float fov) {
            super(entity, renderPartialTicks);
            this.fov = fov;
        }

        public float getFOV() { return fov; }

        public void setFOV(float fov) { this.fov = fov; }
    }

    /** Posted once the host has set the camera; a listener may replace the model-view matrix. */
    public static class CameraSetup extends EntityViewRenderEvent {
        /**
         * Unlike Forge, whose event carries yaw, pitch and roll that a listener may change, this
         * one holds only the entity and partial ticks.
         */
        public CameraSetup(Entity entity, double renderPartialTicks) {
            super(entity, renderPartialTicks);
        }
    }
}
