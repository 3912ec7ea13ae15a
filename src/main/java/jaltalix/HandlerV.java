package jaltalix;

public class HandlerV {
    public HandlerV() {
    }
}
