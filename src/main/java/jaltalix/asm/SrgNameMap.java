package jaltalix.asm;

import java.util.HashMap;
import java.util.Map;

/**
 * The names the patches use, plain as in the development environment and as the SRG names the game
 * carries at run time. Class names are the same in both.
 */
public class SrgNameMap implements ClassNameMap {

    private final Map<String, Mapping> mappings = new HashMap<String, Mapping>();

    public SrgNameMap() {
        add("setupCameraTransform", "func_78479_a", ENTITY_RENDERER);
        add("renderEntities", "func_180446_a", RENDER_GLOBAL);
        add("thirdPersonView", "field_74320_O", "net.minecraft.client.settings.GameSettings");
    }

    private void add(String name, String srgName, String className) {
        mappings.put(name, new Mapping(srgName, className));
    }

    public String mapName(boolean obfuscated, String name) {
        Mapping mapping = mappings.get(name);
        return obfuscated && mapping != null ? mapping.getMemberName() : name;
    }

    public Mapping findMapping(String name) {
        Mapping found = mappings.get(name);
        if (found != null) {
            return found;
        }
        // The fallback scans a HashMap in no set order, so if several mappings match, which one is
        // returned is not fixed. No match gives null.
        for (Mapping mapping : mappings.values()) {
            if (mapping.matches(name)) {
                return mapping;
            }
        }
        return null;
    }

}
