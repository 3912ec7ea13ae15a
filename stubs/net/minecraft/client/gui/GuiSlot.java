// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** A vertical list of rows between top and bottom; no scrolling or mouse handling. */
public abstract class GuiSlot {
    private final int width;
    private final int top;
    private final int bottom;
    private final int slotHeight;

    public GuiSlot(Minecraft mc, int width, int height, int top, int bottom, int slotHeight) {
        this.width = width;
        this.top = top;
        this.bottom = bottom;
        this.slotHeight = slotHeight;
    }

    /** drawBackground */
    protected abstract void func_148123_a();

    /** getSize */
    protected abstract int func_148127_b();

    /** isSelected */
    protected abstract boolean func_148131_a(int slotIndex);

    /** elementClicked */
    protected abstract void func_148144_a(int slotIndex, boolean isDoubleClick, int mouseX, int mouseY);

    /** drawSlot */
    protected abstract void func_180791_a(int entryID, int insideLeft, int yPos, int insideSlotHeight, int mouseXIn, int mouseYIn);

    /** getScrollBarX */
    protected int func_148137_d() { return width / 2 + 124; }

    /** drawScreen: the background, then every row that fits between top and bottom. */
    public void func_148128_a(int mouseX, int mouseY, float partialTicks) {
        func_148123_a();
        int left = width / 2 - 110;
        for (int i = 0; i < func_148127_b(); i++) {
            int y = top + 4 + i * slotHeight;
            // Rows that would cross bottom are dropped rather than clipped, and isSelected is
            // never consulted, so no selection outline is drawn as in the game.
            if (y + slotHeight - 4 > bottom) break;
            func_180791_a(i, left, y, slotHeight - 4, mouseX, mouseY);
        }
    }
}
