// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/** Direct buffers in native order, as GL calls need them. */
public class GLAllocation {
    /** createDirectIntBuffer */
    public static IntBuffer func_74527_f(int capacity) {
        return ByteBuffer.allocateDirect(capacity << 2).order(ByteOrder.nativeOrder()).asIntBuffer();
    }

    /** createDirectFloatBuffer */
    public static FloatBuffer func_74529_h(int capacity) {
        return ByteBuffer.allocateDirect(capacity << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
