// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final VertexBuffer buffer = new VertexBuffer();

    /** getBuffer */
    public VertexBuffer func_178180_c() { return buffer; }

    /** getInstance */
    public static Tessellator func_178181_a() { return INSTANCE; }

    /** draw */
    public void func_78381_a() { buffer.draw(); }
}
