// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** Position, rotation and size; the bounding box follows from them. No ticking or movement. */
public class Entity {
    /** rotationPitch */
    public float field_70125_A;
    /** prevRotationYaw */
    public float field_70126_B;
    /** prevRotationPitch */
    public float field_70127_C;
    /** width */
    public float field_70130_N = 0.6F;
    /** height */
    public float field_70131_O = 1.8F;
    /** posZ */
    public double field_70161_v;
    /** posY (the feet) */
    public double field_70163_u;
    /** posX */
    public double field_70165_t;
    /** prevPosZ */
    public double field_70166_s;
    /** prevPosY */
    public double field_70167_r;
    /** prevPosX */
    public double field_70169_q;
    /** worldObj */
    public World field_70170_p;
    /** hurtResistantTime */
    public int field_70172_ad;
    /** rotationYaw */
    public float field_70177_z;
    /** motionX */
    public double field_70159_w;
    /** motionY */
    public double field_70181_x;
    /** motionZ */
    public double field_70179_y;
    /** What func_70005_c_ (getName) answers. */
    public String name = "Entity";

    public Entity(World world) {
        // Only the world is stored; the game's constructor also assigns an entity id and calls
        // entityInit.
        this.field_70170_p = world;
    }

    /** getEntityBoundingBox: width wide, height tall, standing on the position. */
    public AxisAlignedBB func_174813_aQ() {
        double r = field_70130_N / 2.0F;
        // Built fresh on each call rather than stored: width 0.6 at x 10 spans 9.7 to 10.3, and
        // the box rises 1.8 from the feet.
        return new AxisAlignedBB(field_70165_t - r, field_70163_u, field_70161_v - r, field_70165_t + r, field_70163_u + field_70131_O, field_70161_v + r);
    }

    /** rayTrace: the blocks along the look, or a MISS at the end of reach when none is hit. */
    public RayTraceResult func_174822_a(double blockReachDistance, float partialTicks) {
        Vec3d eyes = func_174824_e(partialTicks);
        Vec3d look = func_70676_i(partialTicks);
        Vec3d end = eyes.func_72441_c(look.field_72450_a * blockReachDistance, look.field_72448_b * blockReachDistance, look.field_72449_c * blockReachDistance);
        RayTraceResult result = field_70170_p.func_72933_a(eyes, end);
        return result != null ? result : new RayTraceResult(RayTraceResult.Type.MISS, end);
    }

    /** getPositionEyes */
    public Vec3d func_174824_e(float partialTicks) {
        if (partialTicks == 1.0F) {
            return new Vec3d(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
        }
        return new Vec3d(field_70169_q + (field_70165_t - field_70169_q) * partialTicks,
                field_70167_r + (field_70163_u - field_70167_r) * partialTicks + func_70047_e(),
                field_70166_s + (field_70161_v - field_70166_s) * partialTicks);
    }

    /** getRidingEntity */
    public Entity func_184187_bx() { return null; }

    /** getPassengers */
    public List<Entity> func_184188_bt() { return new ArrayList<Entity>(); }

    /** isRiding */
    public boolean func_184218_aH() { return func_184187_bx() != null; }

    /** getName */
    public String func_70005_c_() { return name; }

    /** getEyeHeight */
    public float func_70047_e() { return field_70131_O * 0.85F; }

    /** canBeCollidedWith */
    public boolean func_70067_L() { return false; }

    /** getDistanceSqToEntity */
    public double func_70068_e(Entity entity) {
        double dx = field_70165_t - entity.field_70165_t;
        double dy = field_70163_u - entity.field_70163_u;
        double dz = field_70161_v - entity.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    /** isSneaking */
    public boolean func_70093_af() { return false; }

    /** attackEntityFrom: plain entities take no damage. */
    public boolean func_70097_a(DamageSource source, float amount) { return false; }

    /** getCollisionBorderSize */
    public float func_70111_Y() { return 0.0F; }

    /** getLook: the unit vector of pitch and yaw (yaw 0 looks along +z, pitch 90 down). */
    public Vec3d func_70676_i(float partialTicks) {
        float pitch = partialTicks == 1.0F ? field_70125_A : field_70127_C + (field_70125_A - field_70127_C) * partialTicks;
        float yaw = partialTicks == 1.0F ? field_70177_z : field_70126_B + (field_70177_z - field_70126_B) * partialTicks;
        float f = (float) Math.cos(-yaw * 0.017453292F - (float) Math.PI);
        float f1 = (float) Math.sin(-yaw * 0.017453292F - (float) Math.PI);
        float f2 = -(float) Math.cos(-pitch * 0.017453292F);
        float f3 = (float) Math.sin(-pitch * 0.017453292F);
        return new Vec3d(f1 * f2, f3, f * f2);
    }

    /** isInvisibleToPlayer */
    public boolean func_98034_c(EntityPlayer player) { return false; }
}
