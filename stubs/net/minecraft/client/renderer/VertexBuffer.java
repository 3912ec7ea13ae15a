// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

import org.lwjgl.opengl.GL11;

/**
 * Collects vertices between begin and draw and sends them in immediate mode. As in the game, a
 * vertex counts only once endVertex (func_181675_d) is called.
 */
public class VertexBuffer {
    private final List<double[]> vertices = new ArrayList<double[]>();
    private int mode;
    private boolean drawing;
    private double x, y, z;
    private float red = 1.0F, green = 1.0F, blue = 1.0F, alpha = 1.0F;
    private boolean colored;

    /** pos */
    public VertexBuffer func_181662_b(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    /** color, 0..1 */
    public VertexBuffer func_181666_a(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.colored = true;
        return this;
    }

    /** begin */
    public void func_181668_a(int glMode, VertexFormat format) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
        // The format is ignored; every vertex keeps its position and, once any colour was set,
        // that colour, whatever format is named.
        mode = glMode;
        colored = false;
        vertices.clear();
    }

    /** color, 0..255 */
    public VertexBuffer func_181669_b(int red, int green, int blue, int alpha) {
        return func_181666_a(red / 255.0F, green / 255.0F, blue / 255.0F, alpha / 255.0F);
    }

    /** endVertex */
    public void func_181675_d() {
        vertices.add(new double[] { x, y, z, red, green, blue, alpha, colored ? 1 : 0 });
    }

    void draw() {
        if (!drawing) throw new IllegalStateException("Not building!");
        drawing = false;
        if (vertices.isEmpty()) return;
        GL11.glBegin(mode);
        for (double[] v : vertices) {
            if (v[7] != 0) GL11.glColor4f((float) v[3], (float) v[4], (float) v[5], (float) v[6]);
            GL11.glVertex3d(v[0], v[1], v[2]);
        }
        GL11.glEnd();
        vertices.clear();
    }
}
