/*
 * Runs per-tick player behaviour for the local character on both sides of a player tick event. On
 * the client it updates the render pose at END, turns lean keys into clamped steps of
 * Options.leanX and Options.leanY at START, and counts kick and idle ticks on the current
 * character. On the other side it runs the kick itself: it damages entities in a box in front of
 * the player, sets field_70172_ad early in the kick and plays one shout. Both branches share
 * ClientController.instance.currentCharacter, where idleType and shoutCooldown are written in one
 * branch and read in the other.
 */
package jaltalix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Holds no state of its own; everything it reads or changes lives in Options and the current
 * character, and it handles events only once registered on an event bus.
 */
public class PlayerTickHandler {

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent evt) {
        // Tick events of any other type return here before either side's work runs.
        if (evt.type != TickEvent.Type.PLAYER) return;

        if (evt.side == Side.CLIENT) {

            if (evt.phase == TickEvent.Phase.END) {
                RenderHooks.updatePlayerPose(evt.player);
            }

            if (evt.side == Side.CLIENT && evt.phase == TickEvent.Phase.START) {
                // The else-if chain lets only one key act per tick, checked in the order right,
                // left, up, down; leanX moves by 0.01 within minLeanX..maxLeanX and leanY by 0.1
                // within -maxLeanY..maxLeanY, so with maxLeanY at 1.0 a leanY of 0.95 becomes 1.05
                // and is clamped back to 1.0.
                if (KeyHandler.keyLeanRight.func_151468_f()) {
                    Options.leanX += 0.01F;
                    if (Options.leanX > Options.maxLeanX) Options.leanX = Options.maxLeanX;
                } else if (KeyHandler.keyLeanLeft.func_151468_f()) {
                    Options.leanX -= 0.01F;
                    if (Options.leanX < Options.minLeanX) Options.leanX = Options.minLeanX;
                } else if (KeyHandler.keyLeanUp.func_151468_f()) {
                    Options.leanY += 0.1F;
                    if (Options.leanY > Options.maxLeanY) Options.leanY = Options.maxLeanY;
                } else if (KeyHandler.keyLeanDown.func_151468_f()) {
                    Options.leanY -= 0.1F;
                    if (Options.leanY < -Options.maxLeanY) Options.leanY = -Options.maxLeanY;
                }
            }

            // Runs in both phases and for whichever player's tick fired, copying field_70177_z of
            // the Minecraft player into field_70761_aq and field_70760_ar for as long as the kick
            // lasts.
            if (ClientController.instance.currentCharacter != null && ClientController.instance.currentCharacter.idleType == Character.IdleType.Kick) {
                Minecraft.func_71410_x().field_71439_g.field_70761_aq = Minecraft.func_71410_x().field_71439_g.field_70177_z;
                Minecraft.func_71410_x().field_71439_g.field_70760_ar = Minecraft.func_71410_x().field_71439_g.field_70177_z;

                // The kick counts the local player's END ticks and ends after tick 25, once the
                // last hit tick (24) has passed; the shout is armed again for the next kick.
                if (evt.phase == TickEvent.Phase.END && evt.player == Minecraft.func_71410_x().field_71439_g) {
                    Character kicker = ClientController.instance.currentCharacter;
                    if (++kicker.idleTicks > 25) {
                        kicker.idleType = Character.IdleType.None;
                        kicker.idleTicks = 0;
                        kicker.shoutCooldown = 0;
                    }
                }
            }

            // The idle switch counts the local player's END ticks standing still (autoSwitch is in
            // ticks, 0 is off); at autoSwitch one motion of mods/JaltaLix/Animations plays on the
            // base layer, and FrameBuilder ends the idle when that motion ends. Moving starts the
            // count again.
            Character idler = ClientController.instance.currentCharacter;
            if (Options.autoSwitch > 0 && evt.phase == TickEvent.Phase.END && evt.player == Minecraft.func_71410_x().field_71439_g && idler != null && idler.idleType == Character.IdleType.None) {
                if (evt.player.field_70165_t != evt.player.field_70169_q || evt.player.field_70163_u != evt.player.field_70167_r || evt.player.field_70161_v != evt.player.field_70166_s) {
                    idler.idleTicks = 0;
                } else if (++idler.idleTicks >= Options.autoSwitch) {
                    idler.idleTicks = 0;
                    ArrayList<String[]> motions = MenuScreen.listFiles(new File(ModContainer.modsDirectory + "/JaltaLix/Animations"), ".vmd");
                    // The index is Math.random() scaled by the list size and truncated, so with 4
                    // motions a draw of 0.6 picks index 2; element [1] of the chosen entry is used
                    // as the file path.
                    if (!motions.isEmpty() && ClientController.instance.playAnimation(idler, new File(motions.get((int) (Math.random() * motions.size()))[1]), 0)) {
                        // If playAnimation returns false, idleType stays None and the count,
                        // already reset, must reach autoSwitch again before the next try.
                        idler.idleType = Character.IdleType.Idles;
                    }
                }
            }

        } else {

            // Returning here keeps the lines below from reading a null local player or character,
            // and keeps the local character's kick to the local player's own server ticks.
            if (Minecraft.func_71410_x().field_71439_g == null || ClientController.instance.currentCharacter == null || !ClientController.instance.isLocalPlayer(evt.player.func_70005_c_())) return;

            // While the kick's getTicks() is 3 or less, field_70172_ad is set to 20 on each of
            // those ticks.
            if (ClientController.instance.currentCharacter.idleType == Character.IdleType.Kick && ClientController.instance.currentCharacter.getTicks() <= 3) {
                evt.player.field_70172_ad = 20;
            }

            if (ClientController.instance.currentCharacter.idleType == Character.IdleType.Kick) {
                int ticks = ClientController.instance.currentCharacter.getTicks();
                // Only even ticks from 12 to 24 pass, so a kick that reaches each of those values
                // hits seven times, always with the box unadjusted for pitch.
                if (ticks > 10 && ticks % 2 == 0 && ticks < 25) {
                    hitEntitiesInFront(evt.player, false);
                }
                // Setting shoutCooldown to -1 blocks the shout for the rest of the kick; the
                // client branch sets it back to 0 when the kick ends.
                if (ClientController.instance.currentCharacter.getTicks() > 15 && ClientController.instance.currentCharacter.shoutCooldown > -1) {
                    evt.player.field_70170_p.func_184133_a(evt.player, new BlockPos(evt.player.field_70165_t, evt.player.field_70163_u, evt.player.field_70161_v), new SoundEvent(new ResourceLocation("jaltalix:shout1")), SoundCategory.PLAYERS, 1.0F, 1.0F);
                    ClientController.instance.currentCharacter.shoutCooldown = -1;
                }
            }
        }


    }

    /**
     * Damages and knocks back living entities in a 3 x 5.2 x 3 box centred on a point in front of
     * the player, rotated by yaw. adjustForPitch shifts that point for steep pitch.
     */
    public void hitEntitiesInFront(EntityPlayer player, boolean adjustForPitch) {
        // Half-widths of the box: 1.5 on x and z and 2.6 on y.
        float range = 1.5F;

        Vector3 boxSize = new Vector3(range, 2.6F, range);

        Quaternion quaternion = new Quaternion();
        Vector3 point = new Vector3(0.0F, 0.0F, 0.0F);
        // Offset of the box centre from the player before rotation, 0.7 along z and 1.32 up.
        Vector3 triggerPosition = new Vector3(0.0F, 1.32F, 0.7F);

        // Between -45 and 45 degrees of pitch the offset is unchanged; below -85 it becomes y 2.2,
        // z -0.3, from -85 to -45 y rises to 1.82, from 45 to 85 y drops to 0.82, and above 85 it
        // becomes y 0.3, z 0.5.
        if (adjustForPitch) {
            if (player.field_70125_A < -45) {
                if (player.field_70125_A < -85) {
                    triggerPosition.y = 2.2F;
                    triggerPosition.z = -0.3F;
                } else {
                    triggerPosition.y += 0.5F;
                }
            } else if (player.field_70125_A > 45) {
                if (player.field_70125_A > 85) {
                    triggerPosition.y = 0.3F;
                    triggerPosition.z = 0.5F;
                } else {
                    triggerPosition.y -= 0.5F;
                }
            }
        }

        // Only the second angle is set, from the yaw converted to radians and negated, so a yaw of
        // 90 gives about -1.5708.
        quaternion.setEulerAngles(0.0F, -(player.field_70177_z / 180F * 3.1415927F), 0.0F);

        triggerPosition = quaternion.rotate(triggerPosition);

        // The y base is posY minus 1.62.
        Vec3d minimum = (new Vec3d((-boxSize.x + triggerPosition.x), (-boxSize.y + triggerPosition.y), (-boxSize.z+ triggerPosition.z))).func_72441_c(player.field_70165_t, player.field_70163_u - 1.62, player.field_70161_v);
        Vec3d maximum = (new Vec3d((boxSize.x + triggerPosition.x), (boxSize.y + triggerPosition.y), (boxSize.z + triggerPosition.z))).func_72441_c(player.field_70165_t, player.field_70163_u - 1.62, player.field_70161_v);

        // With a rotated centre height t, the box spans y from posY - 4.22 + t to posY + 0.98 + t,
        // so t = 1.32 gives posY - 2.9 to posY + 2.3.
        AxisAlignedBB entityBox = new AxisAlignedBB(minimum.field_72450_a, minimum.field_72448_b, minimum.field_72449_c, maximum.field_72450_a, maximum.field_72448_b, maximum.field_72449_c);

        // Elements that are not EntityLivingBase are skipped.
        List list = player.field_70170_p.func_72839_b(player, entityBox);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof EntityLivingBase) {
                EntityLivingBase entityLiving = (EntityLivingBase)list.get(i);
                // The hit sound plays only when func_70097_a returns true, but the knockback below
                // is applied either way.
                if (entityLiving.func_70097_a(DamageSource.func_76365_a(player), 1.0F)) {
                    entityLiving.field_70170_p.func_184133_a(null, new BlockPos(entityLiving.field_70165_t, entityLiving.field_70163_u, entityLiving.field_70161_v), new SoundEvent(new ResourceLocation("jaltalix:bullet_hit2")), SoundCategory.PLAYERS, 1.0F, 1.0F);
                }
                // dx and dz point from the entity back toward the player.
                double dx = player.field_70165_t - entityLiving.field_70165_t;
                double dz = player.field_70161_v - entityLiving.field_70161_v;

                // Pick a small random direction when both are at the same spot
                while (dx * dx + dz * dz < 0.0001) {
                    // Each component lies strictly between -0.01 and 0.01, and the loop repeats
                    // until the squared length reaches 0.0001.
                    dx = (Math.random() - Math.random()) * 0.01;
                    dz = (Math.random() - Math.random()) * 0.01;
                }

                Options.recordOffset(dz);
                // Stores the angle of (dx, dz) in degrees minus the player's yaw; for dx 1 and dz
                // 0 that is 0 minus the yaw.
                entityLiving.field_70739_aP = ((float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - player.field_70177_z);

                entityLiving.func_70653_a(player, 0.5F, dx, dz);
                // Creepers take the same knockback three times in total.
                if (entityLiving instanceof EntityCreeper) {
                    entityLiving.func_70653_a(player, 0.5F, dx, dz);
                    entityLiving.func_70653_a(player, 0.5F, dx, dz);
                }
            }
        }

    }

    /**
     * Subscribed but does nothing with the event.
     */
    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent evt) {
    }

}
