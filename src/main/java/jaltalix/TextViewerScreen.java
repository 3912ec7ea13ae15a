/*
 * Shows a list of text lines in a scrolling GuiSlot. The nested SlotList reads owner.lines on
 * every call, so setLines takes effect without rebuilding the slot, while func_73866_w_ creates a
 * new slot sized from the screen's current fields. Each draw runs func_146276_q_, then the slot,
 * then the base screen.
 */
package jaltalix;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.renderer.Tessellator;

public class TextViewerScreen extends BaseScreen {

	protected List<String> lines;
	protected SlotList list;

	private String title;

	public TextViewerScreen(GuiScreen parent) {
		super(parent);
	}
	
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		func_146276_q_();
		list.func_148128_a(mouseX, mouseY, partialTicks);
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}

	@Override
	public void func_73866_w_() {
		super.func_73866_w_();
		
		this.list = new SlotList(this);
	}
	
	public void setLines(List<String> text) {
		this.lines = text;
	}
	
	private static class SlotList extends GuiSlot {

		final TextViewerScreen owner;
		
		public SlotList(TextViewerScreen parent) {
			// Spans from 0 to field_146295_m, with rows one pixel taller than field_78288_b.
			super(parent.field_146297_k, parent.field_146294_l, parent.field_146295_m, 0, parent.field_146295_m, parent.field_146289_q.field_78288_b + 1);
			
			this.owner = parent;
		}

		@Override
		protected int func_148127_b() {
			return owner.lines.size();
		}

		@Override
		protected boolean func_148131_a(int i) {
			// No entry is ever reported as selected, so no row is drawn highlighted.
			return false;
		}

		@Override
		protected void func_148123_a() {
		}

		@Override
		protected int func_148137_d() {
			return owner.field_146294_l - 10;
		}
		
		protected void drawBackground(Tessellator tess) {
			
		}
		
		@Override
		protected void func_148144_a(int var1, boolean var2, int var3, int var4) {
			
		}
		
		@Override
		protected void func_180791_a(int entryID, int insideLeft, int yPos, int insideSlotHeight, int mouseXIn, int mouseYIn) {
			// Text starts at a tenth of field_146294_l, truncated by the int cast: for a width of
			// 427 it starts at 42.
			owner.field_146289_q.func_78276_b(owner.lines.get(entryID), (int)(owner.field_146294_l * 0.1), yPos, 0xFFFFFF);
		}
		
	}

}
