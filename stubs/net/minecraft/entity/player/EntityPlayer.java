// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    /** inventory */
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    /** capabilities */
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();

    public EntityPlayer(World world) {
        super(world);
        name = "Player";
    }

    /** getEyeHeight */
    public float func_70047_e() { return 1.62F; }
}
