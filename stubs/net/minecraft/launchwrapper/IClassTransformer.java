// Stand-in for the launcher that loads Forge (no registry serves it): the one interface a core mod's
// transformer implements.
package net.minecraft.launchwrapper;

/** Given a class's bytes before the launcher defines it, returns the bytes to define. */
public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
