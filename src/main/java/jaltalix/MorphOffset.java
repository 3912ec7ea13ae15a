package jaltalix;

public class MorphOffset {
}
