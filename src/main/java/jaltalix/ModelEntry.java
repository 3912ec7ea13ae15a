/*
 * Pairs an item with a model copy; the constructor stores the item and makes bodies the same
 * reference as the inherited physicsBones, so changes through either name show in both.
 */
package jaltalix;

import java.util.ArrayList;
import net.minecraft.item.Item;

/**
 * An item's own copy of a model, made by PmdModel.createCopy. Its bodies are its physics bones,
 * which RenderableModel.addModel hands to the wearer's model; itemMorphs are its morphs, merged
 * into the wearer's with Options.mergeEntries.
 */
public class ModelEntry extends PmdModel {
    public ModelEntry(Item item, String pmdFileName, String textureFolderName) {
        this.item = item;
        this.bodies = physicsBones;
    }
    public ArrayList<BoneNode> bodies;
    public Item item;
    public ArrayList<Morph> itemMorphs;
}
