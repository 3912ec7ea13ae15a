/*
 * Lists model and motion files in two side-by-side scrolling lists and acts on the choice through
 * ClientController and the saved config. func_73866_w_ rebuilds both lists and the two buttons
 * from fresh recursive scans. func_73864_a and func_146286_b pass every press and release to both
 * lists with the button number plus one. After a press, a list whose clickState has reached 1 is
 * reset to 0 and its entry is acted on, so one selection triggers one action. The two buttons work
 * on the local character's current model and open child screens with this screen as parent.
 */
package jaltalix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

/**
 * The screen the menu key opens: the model files of mods/JaltaLix/models and the motion files of
 * mods/JaltaLix/Animations, each entry {name, full path}. A double click on a model makes it the
 * character's model; a double click on a motion plays it on the base layer.
 */
public class MenuScreen extends BaseScreen {
    /**
     * Ids matched against the pressed button's field_146127_k in func_146284_a.
     */
    protected static final int infoButtonId = 1;
    protected static final int textButtonId = 2;

    /**
     * Both lists are replaced each time func_73866_w_ runs, so the files shown are those present
     * at that moment.
     */
    ScrollingList models;
    ScrollingList motions;

    public MenuScreen(GuiScreen parent) {
        super(parent);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // For 800x600: the lists are 320 wide from x 40 and x 440, from y 90 to y 480.
        int top = (int) (field_146295_m * 0.15);
        int height = (int) (field_146295_m * 0.65);
        // Models take the .pmx and .pmd files and motions take the .vmd files, each list 40% of
        // the width with rows of the font height plus 7.
        models = new ScrollingList(this, field_146297_k, (int) (field_146294_l * 0.4), height, (int) (field_146294_l * 0.05), top, field_146289_q.field_78288_b + 7,
                listFiles(new File(ModContainer.modsDirectory + "/JaltaLix/models"), ".pmx", ".pmd"));
        motions = new ScrollingList(this, field_146297_k, (int) (field_146294_l * 0.4), height, (int) (field_146294_l * 0.55), top, field_146289_q.field_78288_b + 7,
                listFiles(new File(ModContainer.modsDirectory + "/JaltaLix/Animations"), ".vmd"));
        field_146292_n.add(new GuiButton(infoButtonId, (int) (field_146294_l * 0.05), (int) (field_146295_m * 0.85), (int) (field_146294_l * 0.2), 20, "Model Info"));
        field_146292_n.add(new GuiButton(textButtonId, (int) (field_146294_l * 0.3), (int) (field_146295_m * 0.85), (int) (field_146294_l * 0.2), 20, "Comment"));
    }

    /**
     * The files under dir (sub folders included) whose names end with one of the extensions, named
     * by their path below dir.
     */
    static ArrayList<String[]> listFiles(File dir, String... extensions) {
        ArrayList<String[]> list = new ArrayList<String[]>();
        addFiles(dir, "", list, extensions);
        return list;
    }

    /**
     * Walks dir depth first and builds prefix from the folder names; for example
     * mods/JaltaLix/models/Miku/a.PMX becomes {"Miku/a.PMX", its full path}. A missing or
     * unreadable folder gives a null listing and adds nothing, so the list is then empty.
     */
    private static void addFiles(File dir, String prefix, ArrayList<String[]> list, String[] extensions) {
        File[] files = dir.listFiles();
        if (files == null) return;
        // Sorting by path before splitting folders from files keeps the order stable between runs.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addFiles(f, prefix + f.getName() + "/", list, extensions);
                continue;
            }
            for (String ext : extensions) {
                // Only the file name is lowercased, so the extensions passed in must be lowercase;
                // the break adds a file once even when several extensions match.
                if (f.getName().toLowerCase().endsWith(ext)) {
                    list.add(new String[] { prefix + f.getName(), f.getPath() });
                    break;
                }
            }
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Background first, then the lists, then super's drawing last, so it appears above the
        // lists.
        func_146276_q_();
        models.drawList(mouseX, mouseY, partialTicks, 0xFF808080);
        motions.drawList(mouseX, mouseY, partialTicks, 0xFF808080);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        super.func_73864_a(x, y, button);
        // The list takes 1 for a press and 2 for clearing the selection: left and right button.
        models.handleMouseClick(x, y, button + 1);
        motions.handleMouseClick(x, y, button + 1);
        if (models.clickState == 1) {
            models.clickState = 0;
            // A model is stored by entry [0], its path below the models folder, while a motion is
            // played from [1], the full path, because a File is built from it.
            selectModel(models.getSelectedEntry()[0]);
        }
        if (motions.clickState == 1) {
            motions.clickState = 0;
            playMotion(motions.getSelectedEntry()[1]);
        }
    }

    @Override
    protected void func_146286_b(int x, int y, int state) {
        // Releases use the same plus-one numbering as presses, so each list can match a release to
        // its press.
        models.handleMouseRelease(x, y, state + 1);
        motions.handleMouseRelease(x, y, state + 1);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        super.func_146284_a(button);
        // Both buttons do nothing when the local character has no model.
        if (button.field_146127_k == infoButtonId) {
            PmdModel model = currentModel();
            if (model != null) {
                ModelInfoScreen screen = new ModelInfoScreen(this);
                screen.setModel(model);
                ScreenOpener.open(screen);
            }
        } else if (button.field_146127_k == textButtonId) {
            PmdModel model = currentModel();
            if (model != null) {
                TextViewerScreen screen = new TextViewerScreen(this);
                // The comment is split at LF or CRLF into one line each; an empty comment gives
                // one empty line. The copy into an ArrayList is needed because Arrays.asList
                // returns a fixed-size list.
                screen.setLines(new ArrayList<String>(Arrays.asList(model.comment.split("\r?\n"))));
                ScreenOpener.open(screen);
            }
        }
    }

    private static Character localCharacter() {
        // The character is looked up by the configured player name; currentModel dereferences the
        // result without a null check.
        return ClientController.instance.getCharacter(ModContainer.config.playerName);
    }

    private PmdModel currentModel() {
        return localCharacter().model;
    }

    /** Makes the model file the character's model, saves the config and reloads the character. */
    void selectModel(String path) {
        // modelPath is set first so the saved config holds the new path before the character is
        // reloaded.
        ModContainer.config.modelPath = path;
        ModContainer.instance.saveMyConfig();
        ClientController.instance.reloadLocalCharacter();
    }

    /** Plays the motion file on the base layer of the local character. */
    void playMotion(String path) {
        // Layer 0 is the base layer.
        ClientController.instance.playAnimation(localCharacter(), new File(path), 0);
    }
}
