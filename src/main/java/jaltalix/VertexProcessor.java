package jaltalix;

import java.util.ArrayList;

public class VertexProcessor {
    public VertexProcessor(ArrayList<Bone3> a0, ArrayList<ModelInfo> a1) {
    }
    public void processVertex(Vertex a0, Vertex a1, int a2, long a3) {}
}
