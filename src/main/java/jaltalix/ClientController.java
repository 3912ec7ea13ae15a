/*
 * Owns the client-side state and the work that joins loading, playback and drawing. getCharacter
 * loads the local player's model on first request. playAnimation reads a motion, blends it onto a
 * layer under the character's lock and registers the character with frameBuilder, whose worker
 * fills frame buffers that update hands to the renderer on each drawn frame. Camera keys from a
 * motion become the shared camera animation, and physics goes through the bullet binding and
 * physicsWorld.
 */
package jaltalix;

import jaltalix.jni.CS_Bullet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

/**
 * The client singleton: the characters by player name, the shared texture cache, the camera motion,
 * the frame worker and the physics world.
 */
public class ClientController {
    public static ClientController instance;
    /**
     * Eleven shared names, toon00.bmp through toon10.bmp, built by the constructor; because the
     * array is static, every new controller rebuilds the same names.
     */
    public static ResourceLocation[] toonTextures = new ResourceLocation[11];

    public CS_Bullet bullet;
    public final PhysicsWorld physicsWorld = new PhysicsWorld();
    public final Map<ResourceLocation, Object> textures = new HashMap<ResourceLocation, Object>();
    public final Map<String, Character> characters = new HashMap<String, Character>();
    public Character currentCharacter;
    public Character localCharacter;
    public Animation animation;
    public int forcedFrame;
    public long faceOverride;
    /** One VMD frame: 1/30 s. */
    public long frameIntervalNanos = 1000000000L / 30;
    /**
     * Integer division: 1000000000 / 30 = 33333333 ns, a third of a nanosecond short of 1/30 s, in
     * both fields.
     */
    public long frameDelayNanos = 1000000000L / 30;
    public int syncFrame;
    public String syncPath;
    /** Frames over which a motion replacing another on the same layer blends in. */
    public static final int BLEND_FRAMES = 10;
    public final FrameBuilder frameBuilder = new FrameBuilder();
    public final AnimationInterpolator interpolator = new AnimationInterpolator();
    /** The characters handed to frameBuilder, whose frame slots update() consumes. */
    public final ArrayList<Character> animatedCharacters = new ArrayList<Character>();

    /** The models and their bodies handed to the native physics world. */
    public class PhysicsWorld {
        /**
         * models and bodies stay index-aligned: addModel appends one to each and clear empties
         * both.
         */
        public final ArrayList<PmdModel> models = new ArrayList<PmdModel>();
        public final ArrayList<Object> bodies = new ArrayList<Object>();

        public void clear() {
            models.clear();
            bodies.clear();
        }

        public void addModel(PmdModel model, Object modelBodies) {
            models.add(model);
            bodies.add(modelBodies);
        }
    }

    public ClientController() {
        for (int i = 0; i < toonTextures.length; i++) {
            toonTextures[i] = new ResourceLocation(String.format("toon%02d.bmp", i));
        }
    }

    /**
     * The player's character. The local player's one is made and loaded on first request; other
     * players have none until something adds them.
     */
    public Character getCharacter(String name) {
        Character character = characters.get(name);
        // Other players' missing entries stay null rather than loading; the local character is
        // stored before loadModel runs, so a failed load still leaves it in the map with errorCode
        // set.
        if (character == null && isLocalPlayer(name)) {
            character = new Character();
            characters.put(name, character);
            localCharacter = character;
            currentCharacter = character;
            loadModel(character, ModContainer.config.modelPath, ModContainer.config.texturesPath);
        }
        return character;
    }

    /** The local player is the one named in the config, or the client's own player. */
    public boolean isLocalPlayer(String name) {
        Minecraft mc = Minecraft.func_71410_x();
        return name.equals(ModContainer.config.playerName)
                || (mc != null && mc.field_71439_g != null && name.equals(mc.field_71439_g.func_70005_c_()));
    }

    /** Drops the local character, so the next getCharacter loads the configured model again. */
    public void reloadLocalCharacter() {
        if (localCharacter != null) {
            // values().remove drops the map entry holding this character whatever its key, and the
            // character also leaves the update list.
            characters.values().remove(localCharacter);
            animatedCharacters.remove(localCharacter);
            // The flag is set before addPending, so the character reaches frameBuilder already
            // marked for removal, and dispose runs last.
            localCharacter.removeRequested = true;
            frameBuilder.addPending(localCharacter);
            localCharacter.dispose();
        }
        localCharacter = null;
        currentCharacter = null;
    }

    /**
     * Reads mods/JaltaLix/models/modelPath into the character's model; its textures are under
     * texturesPath. state.loading is true meanwhile. A missing file sets errorCode 1, a file that
     * can't be read sets 2.
     */
    public void loadModel(Character c, String modelPath, String texturesPath) {
        c.state.loading = true;
        c.modelPath = modelPath;
        c.textureName = texturesPath;
        try {
            File file = new File(ModContainer.modsDirectory + "/JaltaLix/models/" + modelPath);
            // isFile rejects both a missing path and a folder, giving errorCode 1.
            if (!file.isFile()) {
                logError("Model not found: " + file);
                c.errorCode = 1;
            } else {
                c.model = ModelReader.read(file, texturesPath);
                c.model.data = file;
                c.physicsBodies = c.model.rigidBodies;
                c.physicsDirty = true;
                c.errorCode = -1;
            }
        } catch (Exception e) {
            logError("Can't read model " + modelPath + ": " + e);
            c.errorCode = 2;
        } finally {
            // finally clears loading on every path, including a thrown exception.
            c.state.loading = false;
        }
    }

    /**
     * Render thread, once per drawn player: each animated character moves to the newest frame
     * slot the worker has filled and frees the slot it leaves. Without software skinning on the
     * worker, the mesh is skinned here for the new slot and the render handle marked dirty.
     */
    public void update() {
        for (int k = 0; k < animatedCharacters.size(); k++) {
            Character c = animatedCharacters.get(k);
            int i = c.bufferIndex;
            int next = -1;
            // Trace: bufferIndex 0 with buffers 1 and 2 ready picks 2, the newest; with only
            // buffer 1 ready it picks 1; buffer 2 is looked at only when buffer 1 is ready, so a
            // ready buffer 2 is ignored while buffer 1 is not.
            if (c.frameReady[(i + 1) % 3]) next = (i + 1) % 3;
            if (next != -1 && c.frameReady[(i + 2) % 3]) next = (i + 2) % 3;
            if (next == -1) continue;
            // Clears the flags from the old index up to but not including next, freeing those
            // buffers; next keeps its flag while it is the one shown.
            for (int j = i; j != next; j = (j + 1) % 3) c.frameReady[j] = false;
            c.bufferIndex = next;
            if (!Options.softCalc && c.model != null && c.model.meshes.size() > 0) {
                // Skinning holds the character's lock, the same one playAnimation holds while
                // changing layers.
                synchronized (c) {
                    c.applyVertices(false, c.facePointers[next]);
                }
                if (c.renderHandle != null) c.renderHandle.dirty = true;
            }
        }
    }

    /**
     * Plays a VMD file on a layer (0 base, 1 and 2 upper) of the character from its first frame,
     * blending in from the current pose when the layer already holds a motion. Camera keys become
     * the camera motion. The worker and the character's frame ticker start on first use.
     */
    public boolean playAnimation(Character character, File file, int layer) {
        if (character == null || character.model == null) return false;
        Animation anim;
        try {
            anim = VmdReader.load(file);
        } catch (IOException e) {
            logError("Can't read motion " + file + ": " + e);
            return false;
        }
        synchronized (character) {
            // The camera motion is replaced only when the file has camera keys and smoothing them
            // succeeds; it is one field shared by all characters.
            if (anim.keyframes.size() > 0 && interpolator.smoothKeyFrames(character.model, anim)) animation = anim;
            // An occupied layer gets a blended motion built over BLEND_FRAMES frames, and that
            // blend, not the file's motion, is what is stored and named.
            if (character.getSlots()[layer] != null) anim = interpolator.makeInterFrame(character, anim, BLEND_FRAMES, layer);
            interpolator.applyAnimation(character, anim, layer);
            character.getSlots()[layer] = anim;
            character.getAnimationNames()[layer] = anim.name;
            character.settings.resetLayers[layer] = true;
        }
        // The list check keeps a character from being handed to frameBuilder twice when later
        // motions are played.
        if (!animatedCharacters.contains(character)) {
            animatedCharacters.add(character);
            frameBuilder.add(character);
        }
        frameBuilder.startThread();
        character.startTicker();
        return true;
    }

    /** Drops the binding's world; FrameBuilder.stepPhysics then hands the models in again. */
    public void resetPhysics() {
        bullet.reset();
    }

    /** Advances the binding's world by one frame interval. */
    public void stepSimulation() {
        // The step in seconds is 33333333 / 1e9, about 0.0333 s.
        bullet.stepSimulation(frameIntervalNanos / 1.0e9F);
    }

    public void logError(String message) {
        System.out.println("[JaltaLix]" + message);
    }
}
