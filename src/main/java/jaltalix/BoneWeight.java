package jaltalix;

public class BoneWeight {
    public BoneWeight() {
    }
}
