// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.gui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** Draws text rendered by java.awt into one GL texture per string (white, tinted by the colour). */
public class FontRenderer {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);
    /** String → { texture, width, height }. */
    private final Map<String, int[]> textures = new HashMap<String, int[]>();

    /** FONT_HEIGHT */
    public int field_78288_b = 9;

    /** drawStringWithShadow */
    public int func_175063_a(String text, float x, float y, int color) {
        draw(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        return draw(text, x, y, color) + 1;
    }

    /** getStringWidth */
    public int func_78256_a(String text) { return text == null ? 0 : METRICS.stringWidth(text); }

    /** drawString */
    public int func_78276_b(String text, int x, int y, int color) { return draw(text, x, y, color); }

    /** drawSplitString: words wrapped at wrapWidth, one line every FONT_HEIGHT pixels. */
    public void func_78279_b(String text, int x, int y, int wrapWidth, int color) {
        if (text == null) return;
        String line = "";
        // Only spaces separate words: a newline does not start a new line, and a word wider than
        // wrapWidth is not broken, whereas the game's wrapping does both.
        for (String word : text.split(" ")) {
            String next = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && func_78256_a(next) > wrapWidth) {
                draw(line, x, y, color);
                y += field_78288_b;
                next = word;
            }
            line = next;
        }
        draw(line, x, y, color);
    }

    private int draw(String text, float x, float y, int color) {
        // § colour and style codes are drawn as literal text here instead of changing the colour,
        // as they do in the game.
        if (text == null || text.isEmpty()) return (int) x;
        int[] tex = textures.get(text);
        if (tex == null) {
            if (textures.size() > 256) {
                for (int[] old : textures.values()) GL11.glDeleteTextures(old[0]);
                textures.clear();
            }
            tex = upload(text);
            textures.put(text, tex);
        }
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_CURRENT_BIT);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >>> 24) / 255.0F);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, tex[0]);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 0); GL11.glVertex3f(x, y, 0);
        GL11.glTexCoord2f(0, 1); GL11.glVertex3f(x, y + tex[2], 0);
        GL11.glTexCoord2f(1, 1); GL11.glVertex3f(x + tex[1], y + tex[2], 0);
        GL11.glTexCoord2f(1, 0); GL11.glVertex3f(x + tex[1], y, 0);
        GL11.glEnd();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        GL11.glPopAttrib();
        return (int) x + tex[1];
    }

    /** Renders the string white on clear into an RGBA texture as wide as it measures. */
    private static int[] upload(String text) {
        int w = Math.max(1, METRICS.stringWidth(text)), h = METRICS.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(FONT);
        g.setColor(java.awt.Color.WHITE);
        g.drawString(text, 0, METRICS.getAscent() - 2);
        g.dispose();
        ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
        for (int argb : image.getRGB(0, 0, w, h, null, 0, w)) {
            pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
        }
        pixels.flip();
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        return new int[] { id, w, h };
    }
}
