/*
 * Holds one player's model with its motion state and a three-buffer handoff between the frame
 * worker and the renderer. The worker fills a buffer and sets its frameReady flag;
 * ClientController.update moves bufferIndex to the newest ready buffer and clears the flags it
 * passes, so the renderer reads bufferIndex while the worker writes elsewhere. playAnimation
 * writes straight into the live slot and name arrays returned by getSlots and getAnimationNames.
 */
package jaltalix;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One player's animated model: the renderable model, the layer slots the worker poses from, and the
 * three frame buffers the worker fills and the renderer reads.
 */
public class Character extends RenderableModel {
    public enum IdleType { None, Idles, Kick }
    public enum ActionType { None, Sleep }

    public static class State {
        /**
         * volatile so other threads see loadModel's start and end without holding a lock.
         */
        public volatile boolean loading;
    }

    public final State state = new State();
    /**
     * -1 while no load has failed.
     */
    public int errorCode = -1;
    public String modelPath;
    public String textureName;

    private final Animation[] slots = new Animation[3];
    private final String[] animationNames = new String[3];
    public int activeLayer = -1;
    public boolean keepRest;
    public boolean[] clearLayer = new boolean[3];
    public boolean layerCleared;
    public boolean faceFromActiveLayer;
    public boolean boneSyncPending;

    public ActionType action = ActionType.None;
    public IdleType idleType = IdleType.None;
    public int idleTicks;
    public int shoutCooldown;
    public int repeatLimit;
    public boolean repeating;
    private int repeatCount;

    /**
     * Index of the buffer the renderer uses; bufferLocks, frameReady, bufferFrames and
     * facePointers hold one entry per buffer at the same index.
     */
    public int bufferIndex;
    public final ReadWriteLock[] bufferLocks = { new ReentrantReadWriteLock(), new ReentrantReadWriteLock(), new ReentrantReadWriteLock() };
    public final boolean[] frameReady = new boolean[3];
    public final int[] bufferFrames = new int[3];
    public final long[] facePointers = new long[3];

    public RenderHandle renderHandle;
    public Vector3 renderPosition = new Vector3();
    public boolean showHeldItems = true;
    public boolean offHandOnly;
    public ArrayList<AttachedObject> attachedObjects = new ArrayList<AttachedObject>();
    public Object physicsBodies;
    public boolean physicsDirty;
    public boolean removeRequested;

    public Character() {
        renderContext = this;
    }

    /**
     * Returns the array itself, so writes through it change the character's layers.
     */
    public Animation[] getSlots() {
        return slots;
    }

    public Animation getAnimation(int layer) {
        return slots[layer];
    }

    public String[] getAnimationNames() {
        return animationNames;
    }

    public int getActiveLayer() {
        return activeLayer;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getTicks() {
        return idleTicks;
    }

    public int currentFrame() {
        return getBaseLayer();
    }

    public int frameAt(int layer) {
        return getLayer(layer);
    }

    public int getCurrentPointer() {
        return getCurrent();
    }

    public String getTextureName() {
        return textureName;
    }

    public PmdModel getPhysics() {
        return model;
    }

    /** Frees the render handle and ends the vertex worker threads. */
    public void dispose() {
        if (renderHandle != null) Renderer.getInstance().disposeHandle(renderHandle);
        // Nulled after freeing, so a second dispose frees nothing again.
        renderHandle = null;
        if (workerThreads != null) for (Thread t : workerThreads) t.interrupt();
    }
}
