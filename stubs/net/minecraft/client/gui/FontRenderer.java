// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.gui;

/** Measures text at a fixed 6 pixels per character; draws no glyphs. */
public class FontRenderer {
    /** FONT_HEIGHT */
    public int field_78288_b = 9;

    /** drawStringWithShadow */
    public int func_175063_a(String text, float x, float y, int color) { return (int) x + func_78256_a(text) + 1; }

    /** getStringWidth */
    public int func_78256_a(String text) { return text == null ? 0 : text.length() * 6; }

    /** drawString */
    public int func_78276_b(String text, int x, int y, int color) { return x + func_78256_a(text); }

    /** drawSplitString */
    public void func_78279_b(String text, int x, int y, int wrapWidth, int color) {}
}
