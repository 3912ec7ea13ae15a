/*
 * Base for patches that change one method of a class. transform reads the class, hands the
 * matching method's visitor to the subclass through patch, passes every other method through
 * untouched, and writes the result.
 */
package jaltalix.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * A patch of one method: the method whose name {@link ClassNameMap#mapName} gives for the plain
 * name goes through the visitor {@link #patch} makes, and the rest of the class stays as it is.
 */
public abstract class MethodPatch implements ClassTransformer {

    /** The class that holds the hooks the patched code calls. */
    static final String HOOKS = "jaltalix/asm/ASMPointer";

    private final String methodName;

    protected MethodPatch(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Wrap the visitor of the patched method.
     *
     * @param mv         the visitor that writes the method
     * @param obfuscated whether the names are obfuscated at present
     * @param nameMap    a {@link ClassNameMap} to obtain mapped names
     * @return the visitor that writes the patched method
     */
    protected abstract MethodVisitor patch(MethodVisitor mv, boolean obfuscated, ClassNameMap nameMap);

    public byte[] transform(final boolean obfuscated, String name, final ClassNameMap nameMap, byte[] basicClass) {
        final String method = nameMap.mapName(obfuscated, methodName);
        ClassReader reader = new ClassReader(basicClass);
        // The inserted code does not branch, so the existing stack map frames stay valid.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM5, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                // Matching is by name only, so every overload with that name goes through the
                // patch.
                return name.equals(method) ? patch(mv, obfuscated, nameMap) : mv;
            }
        }, 0);
        return writer.toByteArray();
    }

}
