/*
 * Turns server-side damage into packets for the players involved. onAttackEntity stores each
 * attacking player's m_36403_(0.5F) value at the swing. For every uncanceled hit with positive
 * damage after capping, onLivingDamage finds the player behind the source and sends that player a
 * DAMAGE_DEALT packet, and a damaged player gets a DAMAGE_RECEIVED packet. The player search
 * follows projectiles to their owners and, when pet tracking is on, ownable entities to their
 * owners, down to a fixed depth. The stored swing value is shared through a weak map and used up
 * by the critical check of the melee hit that follows, so it only counts when the swing event
 * comes first.
 */
package com.briletra.dpsmeter.event;

import com.briletra.dpsmeter.config.DPSConfig;
import com.briletra.dpsmeter.network.DamageEventPacket;
import com.briletra.dpsmeter.network.NetworkHandler;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side (and singleplayer) authority.
 * Combat values are collected here and sent to the players involved.
 */
@Mod.EventBusSubscriber
public class ServerEventHandler {
    /**
     * Deepest level still examined, and the search starts at 0, so at most five links are
     * followed, for example arrow (0), its owner pet (1), then the pet's owner player (2); the
     * limit also stops an ownership cycle from recursing without end.
     */
    private static final int MAX_OWNER_DEPTH = 4;

    /**
     * The game resets a player's attack charge after the swing and before the damage, so the
     * charge is read when the swing starts and used by the hit that follows.
     */
    private static final Map<ServerPlayer, Float> attackStrengthAtSwing = new WeakHashMap<>();

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // This overwrites any earlier value for the same player, so only the latest swing
            // counts; the weak keys let an entry go once the player object is no longer referenced
            // elsewhere.
            attackStrengthAtSwing.put(player, player.m_36403_(0.5F));
        }
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.isCanceled()) {
            return;
        }

        LivingEntity target = event.getEntity();
        float damage = normalizeDamage(target, event.getAmount());
        // Capping returns 0 for non-positive input, and then neither packet is sent.
        if (damage <= 0.0F) {
            return;
        }

        DamageSource source = event.getSource();
        ServerPlayer responsiblePlayer = findResponsiblePlayer(source);

        // Self-inflicted damage sends no dealt packet, though the player still gets the received
        // packet below; when one player hits another, each of them gets one packet.
        if (responsiblePlayer != null && responsiblePlayer != target) {
            boolean critical = isCriticalHit(source, responsiblePlayer, damage);
            sendDamageDealtPacket(responsiblePlayer, target, damage, critical);
        }

        if (target instanceof ServerPlayer targetPlayer) {
            sendDamageReceivedPacket(targetPlayer, source, damage);
        }
    }

    /**
     * With overkill shown, the raw amount is kept; otherwise it is capped at m_21223_ plus
     * m_6103_, so 10 damage against 4 plus 2 reports 6.
     */
    private static float normalizeDamage(LivingEntity target, float damage) {
        if (damage <= 0.0F) {
            return 0.0F;
        }

        if (DPSConfig.SHOW_OVERKILL_DAMAGE.get()) {
            return damage;
        }

        float effectiveHealth = target.m_21223_() + target.m_6103_();
        return Math.min(damage, effectiveHealth);
    }

    private static ServerPlayer findResponsiblePlayer(DamageSource source) {
        // The responsible entity is checked first. The direct entity is used only when the first
        // check yields no player.
        ServerPlayer player = resolveResponsiblePlayer(source.m_7639_(), 0);
        if (player != null) {
            return player;
        }

        return resolveResponsiblePlayer(source.m_7640_(), 0);
    }

    /**
     * A projectile whose owner chain finds no player still falls through to the ownable check, and
     * every other entity type gives null.
     */
    private static ServerPlayer resolveResponsiblePlayer(Entity entity, int depth) {
        if (entity == null || depth > MAX_OWNER_DEPTH) {
            return null;
        }

        if (entity instanceof ServerPlayer serverPlayer) {
            return serverPlayer;
        }

        if (entity instanceof Projectile projectile) {
            ServerPlayer projectileOwner = resolveResponsiblePlayer(projectile.m_19749_(), depth + 1);
            if (projectileOwner != null) {
                return projectileOwner;
            }
        }

        // The owner search result is returned even when it is null, which ends the walk here.
        if (DPSConfig.TRACK_PETS_DAMAGE.get() && entity instanceof OwnableEntity ownableEntity) {
            LivingEntity owner = ownableEntity.m_269323_();
            return resolveResponsiblePlayer(owner, depth + 1);
        }

        return null;
    }

    /**
     * Arrows report their own m_36792_ flag, and a hit whose responsible entity is the player
     * itself uses the swing checks. Anything else, such as a pet's hit credited to its owner, is
     * critical only at 18 damage or more: 18.0 counts, 17.9 does not.
     */
    private static boolean isCriticalHit(DamageSource source, ServerPlayer responsiblePlayer, float damage) {
        Entity directEntity = source.m_7640_();
        if (directEntity instanceof AbstractArrow arrow) {
            return arrow.m_36792_();
        }

        // This applies only when the player is the responsible entity itself. Every condition
        // must hold, including an attack charge above 0.9 at the swing.
        if (responsiblePlayer != null && source.m_7639_() == responsiblePlayer) {
            // Removing the entry ties each recorded swing to one hit; with no recorded swing, the
            // current m_36403_(0.5F) value is read instead.
            Float attackStrength = attackStrengthAtSwing.remove(responsiblePlayer);
            return responsiblePlayer.f_19789_ > 0.0F
                    && !responsiblePlayer.m_20096_()
                    && !responsiblePlayer.m_6147_()
                    && !responsiblePlayer.m_20069_()
                    && !responsiblePlayer.m_21023_(MobEffects.f_19610_)
                    && !responsiblePlayer.m_20159_()
                    && !responsiblePlayer.m_20142_()
                    && (attackStrength != null ? attackStrength : responsiblePlayer.m_36403_(0.5F)) > 0.9F;
        }

        return damage >= 18.0F;
    }

    /**
     * The target's m_20186_ is raised by 0.72 of m_20206_ (2.0 gives +1.44), so the client can
     * place a number even when it cannot find the entity by id.
     */
    private static void sendDamageDealtPacket(ServerPlayer player, LivingEntity target, float damage, boolean critical) {
        DamageEventPacket packet = new DamageEventPacket(
                DamageEventPacket.EventType.DAMAGE_DEALT,
                target.m_19879_(),
                target.m_20148_().toString(),
                target.m_5446_().getString(),
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.72D,
                target.m_20189_(),
                damage,
                critical);

        NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * The attacker is preferred over the direct entity; the point is raised by 0.90 of the
     * player's m_20206_, and critical is always false here.
     */
    private static void sendDamageReceivedPacket(ServerPlayer player, DamageSource source, float damage) {
        Entity attacker = source.m_7639_();
        Entity directEntity = source.m_7640_();
        Entity relatedEntity = attacker != null ? attacker : directEntity;
        int relatedEntityId = relatedEntity != null ? relatedEntity.m_19879_() : -1;
        // When there is no entity, the source's message id serves as both key and name, and
        // the id -1 tells the client there is nothing to look up.
        String relatedEntityKey = relatedEntity != null ? relatedEntity.m_20148_().toString() : source.m_19385_();
        String relatedEntityName = relatedEntity != null ? relatedEntity.m_5446_().getString() : source.m_19385_();

        DamageEventPacket packet = new DamageEventPacket(
                DamageEventPacket.EventType.DAMAGE_RECEIVED,
                relatedEntityId,
                relatedEntityKey,
                relatedEntityName,
                player.m_20185_(),
                player.m_20186_() + player.m_20206_() * 0.90D,
                player.m_20189_(),
                damage,
                false);

        NetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
