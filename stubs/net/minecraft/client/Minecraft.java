// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.util.Session;

/**
 * The game object. The constructor makes the new object the one func_71410_x returns; the host
 * sets the player and world fields itself.
 */
public class Minecraft {
    private static Minecraft instance;

    public File field_71412_D;
    public RenderGlobal field_71438_f = new RenderGlobal();
    public EntityRenderer field_71460_t = new EntityRenderer(this);
    public EntityPlayerSP field_71439_g;
    public int field_71440_d = 480;
    public WorldClient field_71441_e;
    public PlayerControllerMP field_71442_b = new PlayerControllerMP();
    public int field_71443_c = 854;
    public FontRenderer field_71466_p = new FontRenderer();
    public GameSettings field_71474_y = new GameSettings();
    /** currentScreen: the open screen, null in game. */
    public GuiScreen field_71462_r;
    /** inGameHasFocus. */
    public boolean field_71415_G;
    /** renderViewEntity; func_175606_aa falls back to the player while this is null. */
    public Entity field_175622_Z;

    private final TextureManager textureManager = new TextureManager();
    private final RenderManager renderManager = new RenderManager();
    private final RenderItem renderItem = new RenderItem();

    public Minecraft(File gameDir) {
        this.field_71412_D = gameDir;
        instance = this;
    }

    /**
     * Builds a new Session from the player's name on every call, or from "Player" when there is
     * none; the game instead returns the session it was started with.
     */
    public Session func_110432_I() {
        return new Session(field_71439_g != null ? field_71439_g.func_70005_c_() : "Player");
    }

    public TextureManager func_110434_K() { return textureManager; }

    /** displayGuiScreen: closes the open screen, then sizes and initialises the new one. */
    public void func_147108_a(GuiScreen screen) {
        // Unlike the game, this posts no GuiOpenEvent, passes the raw display size instead of the
        // scaled resolution, does not swap null for the main menu, and does not regain in-game
        // focus on null.
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            field_71415_G = false;
            screen.func_146280_a(this, field_71443_c, field_71440_d);
        }
    }

    public RenderManager func_175598_ae() { return renderManager; }

    public RenderItem func_175599_af() { return renderItem; }

    public Entity func_175606_aa() { return field_175622_Z != null ? field_175622_Z : field_71439_g; }

    public void func_71381_h() { field_71415_G = true; }

    public static boolean func_71382_s() { return instance == null || !instance.field_71474_y.field_74325_U; }

    public static long func_71386_F() { return System.currentTimeMillis(); }

    public static Minecraft func_71410_x() { return instance; }
}
