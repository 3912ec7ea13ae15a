package jaltalix;

import java.io.File;

public class LoadingPlugin {
    public static boolean coreModActive;
    public static File modLocation;
    public static boolean shadersModPresent;
}
