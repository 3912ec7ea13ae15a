// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the public @SubscribeEvent methods (one Event parameter) of registered objects whose
 * parameter type matches the posted event, HIGHEST priority first. Once the event is cancelled
 * the remaining listeners are skipped.
 */
public class EventBus {
    private final List<Object> targets = new ArrayList<Object>();
    private final List<Object[]> listeners = new ArrayList<Object[]>();

    /** Registering the same object twice has no effect. */
    public void register(Object target) {
        for (Object t : targets) {
            if (t == target) return;
        }
        targets.add(target);
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            Class<?>[] params = method.getParameterTypes();
            if (sub != null && params.length == 1 && Event.class.isAssignableFrom(params[0])) {
                listeners.add(new Object[] { target, method, sub.priority() });
            }
        }
    }

    /** Returns whether the event ended cancelled. */
    public boolean post(Event event) {
        List<Object[]> snapshot = new ArrayList<Object[]>(listeners);
        for (EventPriority priority : EventPriority.values()) {
            for (Object[] listener : snapshot) {
                Method method = (Method) listener[1];
                if (listener[2] != priority || !method.getParameterTypes()[0].isInstance(event) || event.isCanceled()) continue;
                try {
                    method.invoke(listener[0], event);
                } catch (InvocationTargetException e) {
                    // Always wraps the listener's exception in a RuntimeException, whereas Forge
                    // rethrows runtime exceptions and errors unchanged.
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return event.isCanceled();
    }
}
