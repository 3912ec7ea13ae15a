// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Gives each location its own GL texture name on first bind. There are no resource packs here, so
 * nothing is uploaded into it.
 */
public class TextureManager {
    private final Map<ResourceLocation, ITextureObject> textures = new HashMap<ResourceLocation, ITextureObject>();

    /** bindTexture */
    public void func_110577_a(ResourceLocation location) {
        Texture texture = (Texture) textures.get(location);
        if (texture == null) {
            texture = new Texture(TextureUtil.func_110996_a());
            textures.put(location, texture);
        }
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.id);
    }

    /** getTexture: null until the location was bound once. */
    public ITextureObject func_110581_b(ResourceLocation location) { return textures.get(location); }

    private static class Texture implements ITextureObject {
        final int id;

        Texture(int id) {
            this.id = id;
        }

        /**
         * Does nothing here; in the game it sets the texture's blur and mipmap filtering.
         */
        public void func_174936_b(boolean blur, boolean mipmap) {}
    }
}
