// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.client.settings;

/** The options the mod reads, at the game's defaults. */
public class GameSettings {
    /** renderDistanceChunks */
    public int field_151451_c = 8;
    /** thirdPersonView: 0 first person, 1 behind, 2 in front */
    public int field_74320_O;
    /** hideGUI */
    public boolean field_74325_U;
    /** fovSetting */
    public float field_74334_X = 70.0F;
    /** anaglyph */
    public boolean field_74337_g;
}
