/*
 * Draws and drives a vertically scrolling, selectable list of String[] rows, with an optional
 * header and a scrollbar column just right of the list. The owning screen forwards presses,
 * releases and buttons to handleMouseClick, handleMouseRelease and handleButton, and calls
 * drawList each frame. drawList turns the dragging flag into scrolling, so drag scrolling only
 * advances while frames are drawn. dragStartY is shared state: -1 means idle and ready for a
 * press, -2 means the current press is ignored until release, and 0 or more is the last mouse y of
 * an active drag.
 */
package jaltalix;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

public class ScrollingList extends Gui {

    private Minecraft minecraft;
    private GuiScreen parentScreen;
    private ArrayList<String[]> entries = null;
    private int selectedIndex = -1;
    /**
     * Set to 1 when the already selected slot is double-clicked and back to 0 when another slot is
     * selected; nothing in this class reads it.
     */
    public int clickState = 0;
    private int width;
    private int height;
    int top;
    int bottom;
    int right;
    int left;
    protected final int slotHeight;
    private int scrollUpId;
    private int scrollDownId;
    protected int mouseX;
    protected int mouseY;

    public ScrollingList(GuiScreen parentScreen, Minecraft minecraft, int width, int height, int left, int top, int slotHeight, ArrayList<String[]> list) {
        this.parentScreen = parentScreen;
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        this.top = top;
        this.bottom = top + height;
        this.slotHeight = slotHeight;
        this.left = left;
        this.right = left + width;
        if (entries == null) this.entries = list;
    }

    protected int getSize() {
        return entries.size();
    }

    /**
     * A single click on a different slot selects it and clears clickState. A double click counts
     * only on the slot already selected, and raises clickState to 1. A single click on the
     * selected slot changes nothing.
     */
    protected void clickSlot(int i, boolean doubleclick) {
        if (!doubleclick && i != selectedIndex) {
            clickState = 0;
            selectedIndex = i;
        }
        if (doubleclick && i == selectedIndex) {
            if (clickState == 0) {
                clickState = 1;
            }
        }
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    protected boolean isSelected(int i) {
        return selectedIndex == i;
    }

    protected void drawBackground() {
    }

    protected void drawSlot(int index, int x, int y, int rowHeight) {
        minecraft.field_71466_p.func_175063_a(entries.get(index)[0], x + 3, y, 16777215);
    }

    public String[] getSelectedEntry() {
        return selectedIndex != -1 ? entries.get(selectedIndex) : null;
    }

    private boolean dragging = false;
    private float dragStartY = -2.0F;
    /**
     * Scroll pixels per pixel of mouse movement for the current drag: 1 for the list body,
     * negative and scaled for the scrollbar column.
     */
    private float scrollFactor;
    float scrollOffset;
    private int lastClickedSlot = -1;
    private long lastClickTime;
    private boolean highlightSelected = true;
    private boolean hasHeader;
    private int headerHeight;

    public void setHighlightSelected(boolean par1) {
        highlightSelected = par1;
    }

    protected void setHeader(boolean par1, int par2) {
        hasHeader = par1;
        headerHeight = par2;

        if (!par1) {
            headerHeight = 0;
        }
    }

    protected int getContentHeight() {
        return getSize() * slotHeight + headerHeight;
    }

    protected void drawPanel(int x, int y, Tessellator tessellator) {
    }

    protected void onClick(int x, int y) {
    }

    protected void onRelease(int x, int y) {
    }

    /**
     * Maps y into content space by removing top, the header and 4 pixels of padding and adding the
     * scroll, then divides by slotHeight. With top 20, no header, scrollOffset 30, slotHeight 20
     * and y 60 this gives 66 and slot 3. The i1 >= 0 test matters because integer division turns
     * -10 / 20 into 0.
     */
    public int getSlotAt(int x, int y) {

        int k = left;
        int l = right;
        int i1 = y - top - headerHeight + (int) scrollOffset - 4;
        int j1 = i1 / slotHeight;

        if (x >= k && x <= l && j1 >= 0 && i1 >= 0 && j1 < getSize()) {
            return j1;
        } else {
            return -1;
        }

    }

    public void setScrollButtonIds(int upId, int downId) {
        scrollUpId = upId;
        scrollDownId = downId;
    }

    /**
     * Keeps scrollOffset within 0..max. When the content is shorter than the view, the max is
     * negative and is halved, and the second test pins the offset there, which centres the rows. A
     * view of 104 and content of 60 give 60 - 100 = -40, halved to -20, so the rows drop 20 pixels
     * and the 40 spare pixels are split evenly.
     */
    private void clampScroll() {
        int i = getMaxScroll();

        if (i < 0) {
            i /= 2;
        }

        if (scrollOffset < 0.0F) {
            scrollOffset = 0.0F;
        }

        if (scrollOffset > i) {
            scrollOffset = i;
        }
    }

    /**
     * For 10 rows of 20 pixels, no header and bottom - top of 100, this gives 200 - 96 = 104.
     */
    public int getMaxScroll() {
        return getContentHeight() - (bottom - top - 4);
    }

    /**
     * A dragStartY of -2 drops any drag in progress so the mouse can't pull the list back;
     * drawList resets it to -1 after release.
     */
    public void scrollBy(int par1) {
        scrollOffset += par1;
        clampScroll();
        dragStartY = -2.0F;
    }

    /**
     * Scrolls two thirds of a row in integer pixels (13 for a slotHeight of 20), only when
     * field_146124_l is true. Like scrollBy, it cancels any drag.
     */
    public void handleButton(GuiButton button) {
        if (button.field_146124_l) {
            if (button.field_146127_k == scrollUpId) {
                scrollOffset -= slotHeight * 2 / 3;
                dragStartY = -2.0F;
                clampScroll();
            } else if (button.field_146127_k == scrollDownId) {
                scrollOffset += slotHeight * 2 / 3;
                dragStartY = -2.0F;
                clampScroll();
            }
        }
    }
    /**
     * A value of 2 clears the selection and a value of 1 starts a press. Selection happens only
     * when dragStartY is -1, meaning drawList saw no held press, so a held press never reselects.
     * Two presses on one slot under 250 ms apart by Minecraft.func_71386_F count as a double
     * click.
     */
    public void handleMouseClick(int x, int y, int m) {
        if (m == 2) {
            selectedIndex = -1;
        } else if (m == 1) {
            mouseX = x;
            mouseY = y;
            dragging = true;

            if (dragStartY == -1.0F) {
                if (x >= left && y >= top && y <= bottom) {
                    int k2 = left;
                    int j1 = right;
                    int k1 = y - top - headerHeight + (int) scrollOffset - 4;
                    int l1 = k1 / slotHeight;

                    if (x >= k2 && x <= j1 && l1 >= 0 && k1 >= 0 && l1 < getSize()) {
                        boolean flag1 = l1 == lastClickedSlot && Minecraft.func_71386_F() - lastClickTime < 250L;
                        clickSlot(l1, flag1);
                        lastClickedSlot = l1;
                        lastClickTime = Minecraft.func_71386_F();
                    }
                }
            }
        }
    }
    public void handleMouseRelease(int x, int y, int m) {
        if (m == 1) {
            dragging = false;

        }
    }

    public void drawList( int mouseX, int mouseY, float partialTicks, int borderColor) {
        int k = getSize();
        int l = getRight();
        int i1 = l + 6;
        int j1;
        int k1;
        int l1;

        // On the first frame of a press, decides between a header click, a scrollbar drag and a
        // body drag, and records dragStartY. Later frames scroll by the mouse movement since the
        // previous frame.
        if (dragging) {
            if (dragStartY == -1.0F) {
                boolean flag = true;

                if (mouseX >= left && mouseY >= top && mouseY <= bottom) {

                    int k2 = left;
                    j1 = right;
                    k1 = mouseY - top - headerHeight + (int) scrollOffset - 4;
                    l1 = k1 / slotHeight;

                    // A negative content y means the press is in the header above the first row;
                    // it goes to onClick and is marked -2 so it never scrolls.
                    if (mouseX >= k2 && mouseX <= j1 && k1 < 0) {

                        //clicked header
                        onClick(mouseX - k2, mouseY - top + (int) scrollOffset - 4);
                        flag = false;
                    }

                    // A press in the column right of the list gives a factor of -max / (track -
                    // thumb), so the content follows the thumb. With a max of 304, a view of 100
                    // and a 32-pixel thumb, the factor is about -4.47, and 10 pixels of movement
                    // scroll about 45. j2 is kept at 1 or more so the ratio stays positive.
                    if (mouseX >= l && mouseX <= i1) {
                        scrollFactor = -1.0F;
                        int j2 = getMaxScroll();

                        if (j2 < 1) {
                            j2 = 1;
                        }

                        int i2 = (int) ((float) ((bottom - top) * (bottom - top)) / getContentHeight());

                        if (i2 < 32) {
                            i2 = 32;
                        }

                        if (i2 > bottom - top - 8) {
                            i2 = bottom - top - 8;
                        }

                        scrollFactor /= (float) (bottom - top - i2) / (float) j2;
                    } else {
                        // In the body, content moves with the mouse: dragging down 10 pixels
                        // lowers scrollOffset by 10.
                        scrollFactor = 1.0F;
                    }

                    if (flag) {
                        dragStartY = mouseY;
                    } else {
                        dragStartY = -2.0F;
                    }
                } else {
                    dragStartY = -2.0F;
                }
            } else if (dragStartY >= 0.0F) {
                scrollOffset -= (mouseY - dragStartY) * scrollFactor;
                dragStartY = mouseY;
            }
        } else {
            dragStartY = -1.0F;
        }

        clampScroll();
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_FOG);
        Tessellator tessellator = Tessellator.func_178181_a();
        drawBackdrop(tessellator);
        j1 = left;
        k1 = top + 4 - (int) scrollOffset;

        if (hasHeader) {
            drawPanel(j1, k1, tessellator);
        }

        for (l1 = 0; l1 < k; ++l1) {

            int j2 = k1 + l1 * slotHeight + headerHeight;
            int i2 = slotHeight - 4;

            // Only slots that are fully inside the list area are drawn
            if (j2 <= bottom && j2 + i2 >= top && j2 + i2 <= bottom && j2 >= top) {

                // Draws a grey quad 2 pixels beyond the row, then a black quad 1 pixel inside it,
                // leaving a grey frame; it comes before drawSlot so the text sits on top.
                if (highlightSelected && isSelected(l1)) {
                    int i3 = left;
                    int j3 = right;
                    GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                    GL11.glDisable(GL11.GL_TEXTURE_2D);
                    GL11.glBegin(GL11.GL_QUADS);
                    setColor(8421504);
                    addVertex(i3, j2 + i2 + 2, 0.0D, 0.0D, 1.0D);
                    addVertex(j3, j2 + i2 + 2, 0.0D, 1.0D, 1.0D);
                    addVertex(j3, j2 - 2, 0.0D, 1.0D, 0.0D);
                    addVertex(i3, j2 - 2, 0.0D, 0.0D, 0.0D);
                    setColor(0);
                    addVertex(i3 + 1, j2 + i2 + 1, 0.0D, 0.0D, 1.0D);
                    addVertex(j3 - 1, j2 + i2 + 1, 0.0D, 1.0D, 1.0D);
                    addVertex(j3 - 1, j2 - 1, 0.0D, 1.0D, 0.0D);
                    addVertex(i3 + 1, j2 - 1, 0.0D, 0.0D, 0.0D);
                    GL11.glEnd();
                    GL11.glEnable(GL11.GL_TEXTURE_2D);
                }

                drawSlot(l1, j1, j2, i2);
            }
        }

        // The right strip spans right to right + 7, under the scrollbar column that is drawn over
        // it later.
        func_73734_a(left - 1, top - 1, left, bottom + 1, borderColor);
        func_73734_a(right, top - 1, right + 7, bottom + 1, borderColor);
        func_73734_a(left - 1, top - 1, right + 7, top, borderColor);
        func_73734_a(left - 1, bottom, right + 7, bottom + 1, borderColor);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        byte b0 = 4;


        // Top shadow
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_QUADS);
        // Clear at the inner edge, black at the border: the shadow fades into the list.
        GL11.glColor4f(0f, 0f, 0f, 0f);

        addVertex(left, top + b0, 0.0D, 0.0D, 1.0D);
        addVertex(right, top + b0, 0.0D, 1.0D, 1.0D);
        setColor(0);

        addVertex(right, top, 0.0D, 1.0D, 0.0D);
        addVertex(left, top, 0.0D, 0.0D, 0.0D);
        GL11.glEnd();

        // Bottom shadow
        GL11.glBegin(GL11.GL_QUADS);
        setColor(0);

        addVertex(left, bottom, 0.0D, 0.0D, 1.0D);
        addVertex(right, bottom, 0.0D, 1.0D, 1.0D);
        GL11.glColor4f(0f, 0f, 0f, 0f);

        addVertex(right, bottom - b0, 0.0D, 1.0D, 0.0D);
        addVertex(left, bottom - b0, 0.0D, 0.0D, 0.0D);
        GL11.glEnd();

        // Scrollbar
        int j2 = getMaxScroll();

        // Drawn only when the content overflows. Thumb length is view height squared over content
        // height, clamped to 32..height - 8. Its top moves along the remaining track in proportion
        // to scrollOffset / max. A view of 100, content of 400, max of 304 and offset of 152 give
        // a length of 25, raised to 32, and a top 34 pixels below top.
        if (j2 > 0) {
            int i2 = (bottom - top) * (bottom - top) / getContentHeight();

            if (i2 < 32) {
                i2 = 32;
            }

            if (i2 > bottom - top - 8) {
                i2 = bottom - top - 8;
            }

            int i3 = (int) scrollOffset * (bottom - top - i2) / j2 + top;

            if (i3 < top) {
                i3 = top;
            }



            // Draws a black track, then a grey thumb, then a lighter quad one pixel short on the
            // right and bottom, which shades the thumb's edge.
            GL11.glBegin(GL11.GL_QUADS);
            setColor(0);

            addVertex(l, bottom, 0.0D, 0.0D, 1.0D);
            addVertex(i1, bottom, 0.0D, 1.0D, 1.0D);
            addVertex(i1, top, 0.0D, 1.0D, 0.0D);
            addVertex(l, top, 0.0D, 0.0D, 0.0D);
            GL11.glEnd();
            GL11.glBegin(GL11.GL_QUADS);
            setColor(8421504);

            addVertex(l, i3 + i2, 0.0D, 0.0D, 1.0D);
            addVertex(i1, i3 + i2, 0.0D, 1.0D, 1.0D);
            addVertex(i1, i3, 0.0D, 1.0D, 0.0D);
            addVertex(l, i3, 0.0D, 0.0D, 0.0D);
            GL11.glEnd();
            GL11.glBegin(GL11.GL_QUADS);
            setColor(12632256);

            addVertex(l, i3 + i2 - 1, 0.0D, 0.0D, 1.0D);
            addVertex(i1 - 1, i3 + i2 - 1, 0.0D, 1.0D, 1.0D);
            addVertex(i1 - 1, i3, 0.0D, 1.0D, 0.0D);
            addVertex(l, i3, 0.0D, 0.0D, 0.0D);
            GL11.glEnd();
        }

        // onRelease runs on every frame with the mouse position, not only on release; the GL state
        // changed above is restored after it.
        onRelease(mouseX, mouseY);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_BLEND);
    }

    /**
     * Splits a packed RGB int into its three bytes and scales each to 0..1.
     */
    private void setColor(int color) {

        int red = (color >> 16) & 255;
        int green = (color >> 8) & 255;
        int blue = color & 255;
        GL11.glColor4f(red / 255.0f, green / 255.0f, blue / 255.0f, 255.0F);
    }

    private void addVertex(double x, double y, double z, double U, double V) {
        GL11.glTexCoord2d(U, V);
        GL11.glVertex3d(x, y, z);
    }

    protected int getRight() {
        return right;
    }

    private void drawBackdrop(Tessellator tess) {
        Gui.func_73734_a(left, top, right, bottom, 1610612736);
    }
}
