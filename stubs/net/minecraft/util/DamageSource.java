// Stand-in for the host (Minecraft 1.10 / Forge): only the members the mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    /** damageType */
    public final String field_76373_n;
    private final Entity entity;

    /**
     * Unlike Minecraft, whose plain DamageSource holds no attacker, this class keeps the attacker.
     */
    public DamageSource(String damageType, Entity entity) {
        this.field_76373_n = damageType;
        this.entity = entity;
    }

    /** causePlayerDamage */
    public static DamageSource func_76365_a(EntityPlayer player) { return new DamageSource("player", player); }

    /** getEntity: the attacker */
    public Entity func_76346_g() { return entity; }
}
