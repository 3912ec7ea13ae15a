package jaltalix.asm;

/**
 * A provider of mapped names.
 */
public interface ClassNameMap {

    // Class names
    String SOUND_MANAGER = "net.minecraft.client.audio.SoundManager";
    /**
     * Names are dotted fully qualified names, not slash-separated internal names.
     */
    String RENDER_PLAYER = "net.minecraft.client.renderer.entity.RenderPlayer";
    String ENTITY_PLAYER = "net.minecraft.entity.player.EntityPlayer";
    String ENTITY_RENDERER = "net.minecraft.client.renderer.EntityRenderer";
    String ENTITY_PLAYER_SP = "net.minecraft.client.entity.EntityPlayerSP";
    String WORLD = "net.minecraft.world.World";
    String RENDER_GLOBAL = "net.minecraft.client.renderer.RenderGlobal";

    /**
     * Translate a mapping reference into the real name.
     *
     * @param obfuscated whether the names are obfuscated at present
     * @param name       the map name or member name to obtain the map name
     * @return the mapped name
     */
    String mapName(boolean obfuscated, String name);

    /**
     * Find the mapping information for the given name.
     *
     * @param name the name of the mapping or mapped member
     * @return a {@link Mapping}
     */
    Mapping findMapping(String name);

    /**
     * A name map.
     */
    static class Mapping {

        /**
         * Fields are package-private and not final, so code in this package can change a mapping
         * after construction.
         */
        String memberName;
        String className;

        public Mapping(String memberName, String className) {
            this.memberName = memberName;
            this.className = className;
        }

        /**
         * Check if the specified name is the name of either the member or the class.
         *
         * @param name the name to check
         * @return true if the name matches one of the mapped names, false otherwise
         */
        public boolean matches(String name) {
            // A name matching either the member or the class counts as a match. A null memberName
            // throws NullPointerException. A null className throws only when memberName does not
            // match.
            return memberName.equals(name) || className.equals(name);
        }

        /**
         * Get the name of the member.
         */
        public String getMemberName() {
            return memberName;
        }

        /**
         * Get the name of the class.
         */
        public String getClassName() {
            return className;
        }

    }

}
