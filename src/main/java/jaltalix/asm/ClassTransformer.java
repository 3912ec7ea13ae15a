package jaltalix.asm;

/**
 * A transformer of class bytes.
 */
public interface ClassTransformer {

    /**
     * Transform the given class.
     *
     * @param obfuscated whether the names are obfuscated at present
     * @param name       the name of the class
     * @param nameMap    a {@link ClassNameMap} to obtain mapped names
     * @param basicClass the bytes of the class
     * @return the transformed bytes of the class file
     */
    byte[] transform(boolean obfuscated, String name, ClassNameMap nameMap, byte[] basicClass);

}
