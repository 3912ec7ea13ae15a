// Stand-in for the host: the native Bullet physics binding; available and initialisable, it simulates no physics.
package jaltalix.jni;

public class CS_Bullet {
    public static boolean available = true;

    private boolean initialised;

    public CS_Bullet() {
    }

    public void init() { initialised = true; }

    /** Drops the world's bodies and joints. */
    public void reset() {}

    /** Advances the world by timeStep seconds. */
    public void stepSimulation(float timeStep) {}
}
