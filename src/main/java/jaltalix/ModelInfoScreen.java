/*
 * Shows a PmdModel's name and texture folder as white text, placed at fractions of the screen
 * size; the model is supplied through setModel after construction.
 */
package jaltalix;

import net.minecraft.client.gui.GuiScreen;

public class ModelInfoScreen extends BaseScreen {
    /**
     * Null until setModel runs, and drawing reads it unguarded, so setModel must come first.
     */
    private PmdModel model;

    public ModelInfoScreen(GuiScreen parent) {
        super(parent);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        // On a 400x300 screen the name starts at (20, 30).
        field_146289_q.func_78276_b(model.modelName, (int) (field_146294_l * 0.05), (int) (field_146295_m * 0.1), 0xffffff);
        // The extra width argument is 80% of the screen width, 320 on a 400-wide screen.
        field_146289_q.func_78279_b(model.textureFolder, (int) (field_146294_l * 0.05), (int) (field_146295_m * 0.2), (int) (field_146294_l * 0.8), 0xffffff);
    }

    public void setModel(PmdModel model) {
        this.model = model;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
    }

    @Override
    public void func_146281_b() {
        super.func_146281_b();
    }

}
