package jaltalix;

import java.util.ArrayList;
import net.minecraft.item.Item;

public class ModelEntry extends PmdModel {
    public ModelEntry(Item a0, String a1, String a2) {
    }
    public ArrayList<Bone3> bodies;
    public Item item;
    public ArrayList<ModelInfo> modelInfos;
}
