/*
 * Global mod state, held entirely in static fields, so no instance is ever needed. Fields with
 * initializers start at those values; the others take Java's defaults (false, 0 or null) until
 * they are loaded or set while the mod runs. The getters and setters only read or write one field
 * each. Nothing here synchronizes access between threads.
 */
package jaltalix;

import net.minecraft.util.EnumFacing;

/**
 * The mod's settings and run statistics, read everywhere as static fields. ModContainer loads and
 * saves the configured ones from CS.txt.
 */
public class Options {
    public static boolean autoReload;
    public static int autoSwitch = 0;
    public static String bgmPath = "";
    public static boolean bufferEntries;
    public static long calcTimeMs;
    public static float cameraDistance = 1.0f;
    public static float cameraRotation;
    public static boolean customBukiLoaded;
    public static boolean drawFirstPerson = false;
    public static boolean dualWield;
    public static int frameCount;
    public static float leanX;
    public static float leanY;
    public static Lighting lighting = new Lighting();
    public static boolean limitRotation;
    public static boolean lockPosition;
    public static Vector3 lockedPosition = new Vector3();
    public static float lockedYaw;
    /**
     * These are plain values, and nothing in this class keeps leanX or leanY within them.
     */
    public static float maxLeanX = 0.5f;
    public static float maxLeanY = 10.0f;
    public static int maxTextureLoads = 4;
    public static boolean mergeEntries;
    public static float minLeanX = -0.5f;
    public static boolean mirrorModel;
    public static boolean modEnabled = true;
    public static Vector3 modelScale = new Vector3(1.0f, 1.0f, 1.0f);
    public static boolean multiThreaded = false;
    public static boolean physicsEnabled;
    public static boolean physicsPending;
    public static long physicsTimeMs;
    public static boolean renderObjects = false;
    public static boolean showRigidBodies;
    public static boolean simpleMode;
    public static long skinningTimeMs;
    public static boolean softCalc;
    public static Vector3 spectatePosition = new Vector3();
    public static float spectateYaw;
    public static Character spectatedCharacter;
    public static boolean spectating;
    public static float speed = 1.0f;
    public static boolean sphereMapping = true;
    public static boolean syncActive;
    public static boolean syncEnabled = true;
    public static boolean syncEndSent;
    public static Object syncSource;
    public static int threadCount = 4;
    public static boolean timestepEnabled = true;
    public static boolean toonEnabled = true;
    public static boolean useModelPitch;
    public static EnumFacing bedFacing;
    public static double offsetZ;

    /** Light of a normal under a fixed light from above and in front, from -1 to 1. */
    public static class Lighting {
        /**
         * The vector (0, 0.8, 0.6) has length 1, so for a unit normal the result is the cosine to
         * the light. A normal pointing straight up, (0,1,0), gives 0.8, and a normal pointing at
         * the light gives 1.
         */
        public float x = 0.0f, y = 0.8f, z = 0.6f;

        public float computeLight(float nx, float ny, float nz) {
            return nx * x + ny * y + nz * z;
        }
    }

    public static float getLeanXValue() {
        return leanX;
    }

    public static float getLeanYValue() {
        return leanY;
    }

    /**
     * Returns cameraDistance, not modelScale.
     */
    public static float getScale() {
        return cameraDistance;
    }

    /**
     * recordOffset and setBedFacing only store their argument.
     */
    public static void recordOffset(double dz) {
        offsetZ = dz;
    }

    public static void setBedFacing(EnumFacing facing) {
        bedFacing = facing;
    }
}
