// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.util;

import java.util.Locale;

/** "domain:path"; the domain defaults to minecraft and the path keeps its case, as in 1.10. */
public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String name) {
        String domain = "minecraft";
        String path = name;
        int i = name.indexOf(':');
        if (i >= 0) {
            path = name.substring(i + 1);
            if (i > 1) domain = name.substring(0, i);
        }
        this.domain = domain.toLowerCase(Locale.ROOT);
        this.path = path;
    }

    /** getResourcePath */
    public String func_110623_a() { return path; }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceLocation)) return false;
        ResourceLocation r = (ResourceLocation) o;
        return domain.equals(r.domain) && path.equals(r.path);
    }

    public int hashCode() { return 31 * domain.hashCode() + path.hashCode(); }

    public String toString() { return domain + ':' + path; }
}
