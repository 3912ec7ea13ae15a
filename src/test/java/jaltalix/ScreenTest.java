package jaltalix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.KeyBinding;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Minecraft mc;
    private Character local = new Character();

    @Before
    public void setUp() throws Exception {
        mc = new Minecraft(tmp.getRoot());
        new ModContainer().loadMyConfig();
        ClientController.instance = new ClientController();
        ClientController.instance.characters.put(ModContainer.config.playerName, local);
        ClientController.instance.localCharacter = local;
        local.model = new PmdModel();
        local.model.morphs = new ArrayList<Morph>();
    }

    /** Opens the menu on the given files and double clicks the first entry of the list. */
    private MenuScreen doubleClickFirst(String folder, String file, boolean motion) throws Exception {
        File f = new File(ModContainer.modsDirectory + "/JaltaLix/" + folder + "/" + file);
        f.getParentFile().mkdirs();
        // A VMD header ("Vocaloid Motion Data 0002", model name) and no bone keys.
        byte[] vmd = new byte[54];
        System.arraycopy("Vocaloid Motion Data 0002".getBytes("US-ASCII"), 0, vmd, 0, 25);
        Files.write(f.toPath(), vmd);
        MenuScreen menu = new MenuScreen(null);
        ScreenOpener.open(menu);
        ScrollingList l = motion ? menu.motions : menu.models;
        l.clickSlot(0, false);
        l.clickSlot(0, true);
        menu.func_73864_a(0, 0, 0);
        return menu;
    }

    @Test
    public void doubleClickOnMotionPlaysIt() throws Exception {
        doubleClickFirst("Animations", "walk.vmd", true);
        ClientController.instance.frameBuilder.stopThread();
        assertNotNull(local.getSlots()[0]);
        assertEquals("walk.vmd", local.getAnimationNames()[0]);
    }

    @Test
    public void doubleClickOnModelSwitchesAndSaves() throws Exception {
        doubleClickFirst("models", "sub/a.pmx", false);
        assertEquals("sub/a.pmx", ModContainer.config.modelPath);
        assertTrue(new String(Files.readAllBytes(new File(ModContainer.modsDirectory + "/JaltaLix/CS.txt").toPath()), "UTF-8").contains("model:sub/a.pmx"));
        Character reloaded = ClientController.instance.getCharacter(ModContainer.config.playerName);
        assertNotSame(local, reloaded);
        assertEquals("sub/a.pmx", reloaded.modelPath);
    }

    private static ScrollingList list(int slots) {
        ArrayList<String[]> entries = new ArrayList<String[]>();
        for (int i = 0; i < slots; i++) entries.add(new String[] { "e" + i });
        return new ScrollingList(null, null, 100, 100, 0, 10, 20, entries);
    }

    @Test
    public void slotHitTesting() {
        ScrollingList l = list(10);
        assertEquals(1, l.getSlotAt(50, 40));
        assertEquals(-1, l.getSlotAt(50, 13)); // above the first slot, in the padding
        assertEquals(-1, l.getSlotAt(101, 40));
        assertEquals(-1, l.getSlotAt(50, 214)); // past the last slot
        l.scrollBy(20);
        assertEquals(2, l.getSlotAt(50, 40));
    }

    @Test
    public void doubleClickSelects() {
        ScrollingList l = list(3);
        l.clickSlot(1, true);
        assertEquals(0, l.clickState);
        l.clickSlot(1, false);
        assertEquals("e1", l.getSelectedEntry()[0]);
        l.clickSlot(1, true);
        assertEquals(1, l.clickState);
        l.clickSlot(2, false);
        assertEquals(0, l.clickState);
        assertEquals("e2", l.getSelectedEntry()[0]);
    }

    @Test
    public void scrollingClamps() {
        ScrollingList l = list(10);
        assertEquals(104, l.getMaxScroll());
        l.scrollBy(500);
        assertEquals(104f, l.scrollOffset, 0f);
        l.scrollBy(-500);
        assertEquals(0f, l.scrollOffset, 0f);
        l.setScrollButtonIds(5, 6);
        l.handleButton(new GuiButton(6, 0, 0, 1, 1, ""));
        assertEquals(13f, l.scrollOffset, 0f);
        ScrollingList shortList = list(2);
        shortList.scrollBy(0);
        assertEquals(-28f, shortList.scrollOffset, 0f);
    }

    @Test
    public void backButtonReturnsToParent() throws Exception {
        GuiScreen parent = new GuiScreen();
        MenuScreen menu = new MenuScreen(parent);
        ScreenOpener.open(menu);
        GuiButton back = menu.field_146292_n.get(0);
        menu.func_73864_a(back.field_146128_h + 1, back.field_146129_i + 1, 0);
        assertSame(parent, mc.field_71462_r);
    }

    @Test
    public void menuKeyCloses() throws Exception {
        MenuKey.keyBinding = new KeyBinding("menu", 50, "test");
        MenuKey.menuOpen = true;
        MenuScreen menu = new MenuScreen(null);
        ScreenOpener.open(menu);
        menu.func_73869_a('m', 50);
        assertNull(mc.field_71462_r);
        assertTrue(mc.field_71415_G);
        assertFalse(MenuKey.menuOpen);
    }
}
