package jaltalix;

import net.minecraft.util.ResourceLocation;

public class TgaTextureObject extends TextureObject {
    public TgaTextureObject(ResourceLocation a0) {
        super(a0);
    }
}
