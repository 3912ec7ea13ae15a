package jaltalix.asm;

import jaltalix.LoadingPlugin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * The class transformer LoadingPlugin names. The launcher hands it each class before defining it;
 * a class that {@link ClassNameMap} names and a patch is kept for goes through that patch.
 */
public class CoreTransformer implements IClassTransformer {

    /**
     * One name map is shared by every patch and passed in on each transform.
     */
    private final ClassNameMap nameMap = new SrgNameMap();
    private final Map<String, ClassTransformer> patches = new HashMap<String, ClassTransformer>();

    public CoreTransformer() {
        patches.put(ClassNameMap.ENTITY_RENDERER, new LeanPatch());
        patches.put(ClassNameMap.RENDER_GLOBAL, new FirstPersonPatch());
    }

    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        ClassTransformer patch = patches.get(transformedName);
        // An unpatched class is returned as the same array, so it loads as it was.
        return patch == null ? basicClass : patch.transform(LoadingPlugin.obfuscated, transformedName, nameMap, basicClass);
    }

    /**
     * The lean keys: once setupCameraTransform has set the perspective, the view is rolled by
     * getLeanY degrees and moved sideways by getLeanX. This goes into the projection because the
     * mod's camera replaces the model-view matrix when CameraSetup is posted.
     */
    static class LeanPatch extends MethodPatch {
        LeanPatch() {
            super("setupCameraTransform");
        }

        protected MethodVisitor patch(MethodVisitor mv, boolean obfuscated, ClassNameMap nameMap) {
            return new MethodVisitor(Opcodes.ASM5, mv) {
                @Override
                public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
                    super.visitMethodInsn(opcode, owner, name, desc, itf);
                    // The check runs after the original call is written, so the roll and shift
                    // follow gluPerspective. Every gluPerspective call in the method gets them.
                    if (owner.equals("org/lwjgl/util/glu/Project") && name.equals("gluPerspective")) {
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, HOOKS, "getLeanY", "()F", false);
                        super.visitInsn(Opcodes.FCONST_0);
                        super.visitInsn(Opcodes.FCONST_0);
                        super.visitInsn(Opcodes.FCONST_1);
                        // The stack holds angle, 0, 0, 1, so glRotatef rolls about the Z axis by
                        // getLeanY degrees.
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, "org/lwjgl/opengl/GL11", "glRotatef", "(FFFF)V", false);
                        // A positive leanX moves the eye to the right, so the scene moves left.
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, HOOKS, "getLeanX", "()F", false);
                        super.visitInsn(Opcodes.FNEG);
                        super.visitInsn(Opcodes.FCONST_0);
                        super.visitInsn(Opcodes.FCONST_0);
                        // FNEG turns leanX 0.2 into a translation of -0.2 along X.
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, "org/lwjgl/opengl/GL11", "glTranslatef", "(FFF)V", false);
                    }
                }
            };
        }
    }

    /**
     * drawFirstPerson: renderEntities skips the view entity while thirdPersonView is 0; the patch
     * ORs isFirstPerson into each read of thirdPersonView, so the player goes through the same
     * render path as in the other views.
     */
    static class FirstPersonPatch extends MethodPatch {
        FirstPersonPatch() {
            super("renderEntities");
        }

        protected MethodVisitor patch(MethodVisitor mv, final boolean obfuscated, final ClassNameMap nameMap) {
            final String field = nameMap.mapName(obfuscated, "thirdPersonView");
            // The owner comes from the mapping's class name with dots changed to slashes, the
            // internal form GETFIELD carries.
            final String settings = nameMap.findMapping("thirdPersonView").getClassName().replace('.', '/');
            return new MethodVisitor(Opcodes.ASM5, mv) {
                @Override
                public void visitFieldInsn(int opcode, String owner, String name, String desc) {
                    super.visitFieldInsn(opcode, owner, name, desc);
                    // The field's int value is already on the stack. ORing in the hook's boolean,
                    // an int 0 or 1 in bytecode, turns 0 into 1 while the hook returns true and
                    // leaves nonzero values nonzero. The stack depth stays the same.
                    if (opcode == Opcodes.GETFIELD && owner.equals(settings) && name.equals(field)) {
                        super.visitMethodInsn(Opcodes.INVOKESTATIC, HOOKS, "isFirstPerson", "()Z", false);
                        super.visitInsn(Opcodes.IOR);
                    }
                }
            };
        }
    }

}
