// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;

/**
 * The host fills entities (through addEntity) and, if it wants solid ground or walls, blocks
 * (solid boxes). Every position reads as air. Played sounds are kept in order.
 */
public class World implements IBlockAccess {
    private static final Block AIR = new Block();
    private static final IBlockState AIR_STATE = new IBlockState() {
        public Block func_177230_c() { return AIR; }
    };

    public final List<Entity> entities = new ArrayList<Entity>();
    public final List<AxisAlignedBB> blocks = new ArrayList<AxisAlignedBB>();
    public final List<SoundEvent> playedSounds = new ArrayList<SoundEvent>();

    public void addEntity(Entity entity) {
        entity.field_70170_p = this;
        entities.add(entity);
    }

    /** getBlockState */
    public IBlockState func_180495_p(BlockPos pos) { return AIR_STATE; }

    /** playSound */
    public void func_184133_a(EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        // Only records the sound; position, category, volume and pitch are ignored.
        playedSounds.add(sound);
    }

    /** getEntitiesWithinAABBExcludingEntity */
    public List<Entity> func_72839_b(Entity exclude, AxisAlignedBB box) {
        List<Entity> found = new ArrayList<Entity>();
        for (Entity entity : entities) {
            if (entity != exclude && entity.func_174813_aQ().func_72326_a(box)) found.add(entity);
        }
        return found;
    }

    /** rayTraceBlocks: the nearest hit on a block box, or null. */
    public RayTraceResult func_72933_a(Vec3d start, Vec3d end) {
        // Only the boxes in blocks stop the ray, whereas Minecraft walks the real blocks along the
        // line.
        RayTraceResult nearest = null;
        for (AxisAlignedBB block : blocks) {
            RayTraceResult hit = block.func_72327_a(start, end);
            if (hit != null && (nearest == null || start.func_72438_d(hit.field_72307_f) < start.func_72438_d(nearest.field_72307_f))) {
                nearest = hit;
            }
        }
        return nearest;
    }
}
