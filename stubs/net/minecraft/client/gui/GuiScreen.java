// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    public GuiScreen() {
    }

    /** fontRendererObj */
    public FontRenderer field_146289_q;
    /** buttonList */
    public List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    /** width */
    public int field_146294_l;
    /** height */
    public int field_146295_m;
    /** mc */
    public Minecraft field_146297_k;

    /** setWorldAndResolution: called by Minecraft.func_147108_a, then runs initGui. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    /** drawDefaultBackground: the in-game dark overlay. */
    public void func_146276_q_() {
        // Always the flat dark fill; the game draws a gradient over a loaded world and the dirt
        // background when there is no world.
        func_73734_a(0, 0, field_146294_l, field_146295_m, 0xC0101010);
    }

    /** onGuiClosed */
    public void func_146281_b() {}

    /** actionPerformed */
    protected void func_146284_a(GuiButton button) throws IOException {}

    /** drawScreen: draws the buttons. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) {
            button.func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    /** mouseClicked: a left click on an enabled button runs actionPerformed. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton == 0) {
            // Plays no click sound, posts no Forge button events and records no selected button,
            // which is why mouseReleased can stay empty.
            for (GuiButton button : new ArrayList<GuiButton>(field_146292_n)) {
                if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                    func_146284_a(button);
                }
            }
        }
    }

    /** mouseReleased */
    protected void func_146286_b(int mouseX, int mouseY, int state) {}

    /** initGui */
    public void func_73866_w_() {}

    /** doesGuiPauseGame */
    public boolean func_73868_f() { return true; }

    /** keyTyped: Escape (key code 1) closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            field_146297_k.func_147108_a((GuiScreen) null);
            if (field_146297_k.field_71462_r == null) {
                field_146297_k.func_71381_h();
            }
        }
    }
}
