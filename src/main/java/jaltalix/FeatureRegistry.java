package jaltalix;

import net.minecraft.network.NetworkManager;

public class FeatureRegistry {
    public FeatureRegistry() {
    }
    public void initialize() {}
    public void load() {}
    public void register(Class<? extends CustomPacket> a0) {}
    public void sendPacket(NetworkManager a0, CustomPacket a1) {}
}
