// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.texture;

public interface ITextureObject {
    void func_174936_b(boolean a0, boolean a1);
}
