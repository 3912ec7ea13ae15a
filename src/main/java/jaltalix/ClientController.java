package jaltalix;

import jaltalix.jni.CS_Bullet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * The client singleton: the characters by player name, the shared texture cache, the camera motion,
 * the frame worker and the physics world.
 */
public class ClientController {
    public static ClientController instance;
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
    public long frameDelayNanos = 1000000000L / 30;
    public int syncFrame;
    public String syncPath;

    /** The models and their bodies handed to the native physics world. */
    public class PhysicsWorld {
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
        for (int i = 1; i < toonTextures.length; i++) {
            toonTextures[i] = new ResourceLocation(String.format("toon%02d.bmp", i));
        }
        toonTextures[0] = toonTextures[1];
    }

    public Character getCharacter(String name) {
        return characters.get(name);
    }

    public void update() {
    }

    public void resetPhysics() {
    }

    public void stepSimulation() {
    }

    public void logError(String message) {
        System.out.println("[JaltaLix]" + message);
    }
}
