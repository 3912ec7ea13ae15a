// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.entity;

import java.util.Collections;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHandSide;
import net.minecraft.world.World;

/**
 * Holds what the host or a test puts in its hands, and never sleeps, rides or flies. Damage lowers
 * health and is remembered.
 */
public class EntityLivingBase extends Entity {
    /** attackedAtYaw */
    public float field_70739_aP;
    /** prevRotationYawHead */
    public float field_70758_at;
    /** rotationYawHead */
    public float field_70759_as;
    /** prevRenderYawOffset */
    public float field_70760_ar;
    /** renderYawOffset */
    public float field_70761_aq;
    public float health = 20.0F;
    public DamageSource lastDamageSource;
    /** The stacks in the main and off hand; null is an empty hand. */
    public ItemStack mainHand, offHand;

    public EntityLivingBase(World world) {
        super(world);
    }

    /** getArmorInventoryList */
    public Iterable<ItemStack> func_184193_aE() { return Collections.<ItemStack>emptyList(); }

    /** setItemStackToSlot */
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {}

    /** getItemStackFromSlot */
    public ItemStack func_184582_a(EntityEquipmentSlot slot) { return null; }

    /** getPrimaryHand */
    public EnumHandSide func_184591_cq() { return EnumHandSide.RIGHT; }

    /** getHeldItemOffhand */
    public ItemStack func_184592_cb() { return offHand; }

    /** getTicksElytraFlying */
    public int func_184599_cB() { return 0; }

    /** getActiveItemStack */
    public ItemStack func_184607_cu() { return null; }

    /** isElytraFlying */
    public boolean func_184613_cA() { return false; }

    /** getHeldItemMainhand */
    public ItemStack func_184614_ca() { return mainHand; }

    /** isPlayerSleeping */
    public boolean func_70608_bn() { return false; }

    /** canBeCollidedWith */
    public boolean func_70067_L() { return true; }

    /** attackEntityFrom: lowers health by the amount and records the source. */
    public boolean func_70097_a(DamageSource source, float amount) {
        // No invulnerability, hurt-resistance or armour checks here, so every hit lands; the game
        // may reject it.
        health -= amount;
        lastDamageSource = source;
        return true;
    }

    /** knockBack: halves the horizontal motion and pushes away from (xRatio, zRatio). */
    public void func_70653_a(Entity attacker, float strength, double xRatio, double zRatio) {
        // No knockback-resistance roll, and motionY is left as is; the game also lifts an entity
        // that is on the ground.
        double len = Math.sqrt(xRatio * xRatio + zRatio * zRatio);
        field_70159_w /= 2.0D;
        field_70179_y /= 2.0D;
        field_70159_w -= xRatio / len * strength;
        field_70179_y -= zRatio / len * strength;
    }
}
