// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.network;

import net.minecraft.network.NetworkManager;

public class NetHandlerPlayClient {
    private final NetworkManager netManager;

    public NetHandlerPlayClient(NetworkManager netManager) {
        this.netManager = netManager;
    }

    /** getNetworkManager */
    public NetworkManager func_147298_b() { return netManager; }
}
