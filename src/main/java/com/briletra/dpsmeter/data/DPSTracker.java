/*
 * Keeps one shared combat session and a capped list of floating damage numbers as static state.
 * Damage events enter through the recordDamage methods, which stamp lastActivityTime and forward
 * to the session. tick() then ages floating numbers, advances the session, ends combat once no
 * damage has landed for the configured timeout, and clears everything after a longer idle period.
 * addFloatingNumber spawns floating numbers, spreads them over five lanes and sizes their lifetime
 * from config. Rendering reads them through an unmodifiable view.
 */
package com.briletra.dpsmeter.data;

import com.briletra.dpsmeter.config.DPSConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Static tracker that manages damage tracking sessions and floating numbers
 */
public class DPSTracker {
    /**
     * Created lazily by getSession(); tick(), endCombat() and isInCombat() read the field directly
     * and treat null as no session.
     */
    private static CombatSession currentSession;
    private static final List<FloatingNumber> floatingNumbers = new ArrayList<>();
    /**
     * Read-only wrapper over floatingNumbers that reflects later adds and removals, so renderers
     * see the live list without being able to change it.
     */
    private static final List<FloatingNumber> floatingNumbersView = Collections.unmodifiableList(floatingNumbers);
    private static final int MAX_FLOATING_NUMBERS = 50;
    /**
     * Counts every spawn and picks the lane and depth side. It resets to 0 in initialize and
     * resetSession, so the lane pattern restarts at -2.
     */
    private static int floatingNumberSpawnSequence = 0;
    
    // Auto reset tracking
    private static long lastActivityTime = System.currentTimeMillis();
    /**
     * Time of the last auto-reset check; 0 makes the next check run at once.
     */
    private static long lastCombatCheckTime = 0;
    
    /**
     * Initialize tracker state
     */
    public static void initialize() {
        currentSession = new CombatSession();
        floatingNumbers.clear();
        floatingNumberSpawnSequence = 0;
        lastActivityTime = System.currentTimeMillis();
        lastCombatCheckTime = 0;
    }
    
    /**
     * Get current combat session
     */
    public static CombatSession getSession() {
        if (currentSession == null) {
            currentSession = new CombatSession();
        }
        return currentSession;
    }
    
    /**
     * Record damage dealt by player or other sources
     */
    public static void recordDamage(LivingEntity attacker, LivingEntity target, float damage) {
        // Zero or negative damage is ignored, so such values never reach the session.
        if (attacker == null || target == null || damage <= 0) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // With f_91074_ null there is no player to compare against, so nothing is recorded.
        if (mc.f_91074_ == null) return;
        
        // Update activity timestamp
        lastActivityTime = System.currentTimeMillis();
        
        // Only track player's damage for DPS
        if (attacker.m_20148_().equals(mc.f_91074_.m_20148_())) {
            // The activity stamp above is set even when the attacker is not the player. Only
            // damage whose attacker matches f_91074_ by m_20148_() is added, keyed by the target's
            // m_20148_() as a string rather than by its name.
            String targetKey = target.m_20148_().toString();
            String targetName = target.m_5446_().getString();
            getSession().recordDamage(target, targetKey, targetName, damage);
        }
    }

    /**
     * Packet path: the caller supplies the key and name. No attacker or null check happens here;
     * only non-positive damage is dropped.
     */
    public static void recordDamageFromPacket(LivingEntity target, String targetKey, String targetName, float damage) {
        if (damage <= 0) {
            return;
        }

        lastActivityTime = System.currentTimeMillis();
        getSession().recordDamage(target, targetKey, targetName, damage);
    }
    
    /**
     * Record damage received by player
     */
    public static void recordDamageReceived(LivingEntity player, LivingEntity attacker, float damage) {
        // Damage to any entity other than f_91074_ is rejected below, so only hits on this
        // client's player count.
        if (player == null || damage <= 0) return;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        
        // Only track if it's our player
        if (!player.m_20148_().equals(mc.f_91074_.m_20148_())) return;
        
        // Update activity timestamp
        lastActivityTime = System.currentTimeMillis();
        
        getSession().recordDamageReceived(damage);
    }

    /**
     * Packet variant with no player check: any positive amount is added to damage received.
     */
    public static void recordDamageReceivedFromPacket(float damage) {
        if (damage <= 0) {
            return;
        }

        lastActivityTime = System.currentTimeMillis();
        getSession().recordDamageReceived(damage);
    }
    
    /**
     * Update every tick
     */
    public static void tick() {
        // Floating numbers age before the null check, so they still expire while no session
        // exists.
        updateFloatingNumbers();

        if (currentSession == null) return;

        currentSession.tick();
        // The session ticks first, the timeout is judged on its updated state, and only then may
        // auto-reset clear it.
        checkCombatTimeout();
        checkAutoReset();
    }
    
    /**
     * Check if combat should end due to timeout
     */
    private static void checkCombatTimeout() {
        if (currentSession == null || !currentSession.isActive()) {
            return;
        }
        
        long timeSinceLastDamage = currentSession.getTimeSinceLastDamage();
        // The config value is in ticks and 50 ms per tick converts it. For example, 100 ticks
        // means 5000 ms without damage before combat ends.
        long combatTimeout = DPSConfig.COMBAT_TIMEOUT.get() * 50L; // ticks * ms per tick
        
        if (timeSinceLastDamage > combatTimeout) {
            currentSession.endCombat();
            
            // Show combat end message
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_213846_(
                    Component.m_237115_("dpsmeter.messages.combat_ended")
                        .m_130940_(ChatFormatting.GRAY)
                );
            }
        }
    }
    
    /**
     * Check if auto reset should be triggered
     */
    private static void checkAutoReset() {
        if (currentSession == null || !DPSConfig.ENABLE_AUTO_RESET.get()) return;
        
        // Check every 5 seconds to avoid spam
        long currentTime = System.currentTimeMillis();
        // Throttles the check to once per 5000 ms, so a reset can land up to about 5 s after the
        // timeout passes.
        if (currentTime - lastCombatCheckTime < 5000) return;
        
        lastCombatCheckTime = currentTime;
        
        // Check if enough time has passed since last activity
        long timeSinceActivity = currentTime - lastActivityTime;
        // Seconds to ms, e.g. 30 → 30000. A value of 0 or below never triggers the reset because
        // of the check below.
        long resetTimeout = DPSConfig.AUTO_RESET_TIMEOUT.get() * 1000L; // Convert seconds to milliseconds
        
        if (resetTimeout > 0 && timeSinceActivity > resetTimeout) {
            // Only reset and show the message if we actually have data to reset
            if (!hasSessionData()) {
                // lastCombatCheckTime was already advanced, so an empty session is looked at again
                // only after another 5 s.
                return; // No data to reset, just silently return
            }
            
            // Auto reset the session
            resetSession();
            
            // Show auto-reset message
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                Component message = Component.m_237115_("dpsmeter.messages.auto_reset")
                    .m_130940_(ChatFormatting.YELLOW)
                    .m_7220_(Component.m_237113_(": ").m_130940_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237115_("dpsmeter.messages.reason.inactivity_timeout")
                        .m_130940_(ChatFormatting.WHITE));
                mc.f_91074_.m_213846_(message);
            }
        }
    }
    
    /**
     * Add floating damage number at target location
     */
    public static void addFloatingNumber(LivingEntity target, float damage) {
        // Shorthand for dealt damage where hits of 10 or more count as critical: 9.9 is normal,
        // 10.0 is critical.
        addFloatingNumber(target, damage, FloatingNumber.VisualType.DAMAGE_DEALT, damage >= 10.0F);
    }

    public static void addFloatingNumber(LivingEntity target, float damage, FloatingNumber.VisualType visualType, boolean critical) {
        if (target == null || damage <= 0) return;

        // Starts at 72% of the target's m_20206_() above its m_20182_() position.
        Vec3 basePos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.72, 0);
        int spawnIndex = floatingNumberSpawnSequence++;
        // Lanes cycle -2, -1, 0, 1, 2 as spawnIndex goes 0..4. floorMod keeps the lane in range
        // even if the counter wraps negative.
        int laneIndex = Math.floorMod(spawnIndex, 5) - 2;
        // Lane spacing follows target width with a 0.10 floor. For example, width 0.6 gives 0.132
        // per lane, so lane -2 sits 0.264 to one side.
        double widthOffset = laneIndex * Math.max(0.10D, target.m_20205_() * 0.22D);
        // The sign alternates, so consecutive numbers sit on opposite depth sides.
        double depthOffset = ((spawnIndex & 1) == 0) ? 0.04D : -0.04D;
        double heightOffset = critical ? 0.10D : 0.03D;
        addFloatingNumber(basePos.m_82520_(widthOffset, heightOffset, depthOffset), damage, visualType, critical, laneIndex);
    }

    /**
     * Position-based variant for when there is no entity. It uses a fixed 0.10 lane spacing and
     * slightly larger lifts.
     */
    public static void addFloatingNumber(Vec3 position, float damage, FloatingNumber.VisualType visualType, boolean critical) {
        if (position == null || damage <= 0) return;

        int spawnIndex = floatingNumberSpawnSequence++;
        int laneIndex = Math.floorMod(spawnIndex, 5) - 2;
        double sideOffset = laneIndex * 0.10D;
        double depthOffset = ((spawnIndex & 1) == 0) ? 0.03D : -0.03D;
        double heightOffset = critical ? 0.12D : 0.05D;
        addFloatingNumber(position.m_82520_(sideOffset, heightOffset, depthOffset), damage, visualType, critical, laneIndex);
    }

    private static void addFloatingNumber(Vec3 position, float damage, FloatingNumber.VisualType visualType,
                                          boolean critical, int laneIndex) {
        // Cap of 50. Adds go to the end and updateFloatingNumbers keeps order, so index 0 is
        // always the oldest and is dropped first.
        if (floatingNumbers.size() >= MAX_FLOATING_NUMBERS) {
            floatingNumbers.remove(0);
        }

        float intensity = DPSConfig.FLOATING_NUMBERS_INTENSITY.get().floatValue();
        int baseLifetime = critical ? 36 : 30;
        // Lifetime scales with intensity, then is clamped to 18..72 ticks. Intensity 1.0 gives
        // 30*1.15=34.5 → 35 for normal hits and 36*1.15=41.4 → 41 for criticals; intensity 0 gives
        // 26.
        int lifetime = Mth.m_14045_(Math.round(baseLifetime * (0.85f + intensity * 0.30f)), 18, 72);

        FloatingNumber floatingNumber = new FloatingNumber(position, damage, lifetime, visualType, critical, laneIndex);
        floatingNumbers.add(floatingNumber);
    }
    
    /**
     * Update all floating numbers
     */
    public static void updateFloatingNumbers() {
        if (floatingNumbers.isEmpty()) return;

        // In-place compaction: survivors shift left in order and the tail is cut once. For
        // example, [expired A, B, C] becomes [B, C] without one removal per element.
        int writeIndex = 0;
        int size = floatingNumbers.size();
        for (int readIndex = 0; readIndex < size; readIndex++) {
            FloatingNumber number = floatingNumbers.get(readIndex);
            number.tick();
            if (!number.isExpired()) {
                if (writeIndex != readIndex) {
                    floatingNumbers.set(writeIndex, number);
                }
                writeIndex++;
            }
        }
        if (writeIndex < size) {
            floatingNumbers.subList(writeIndex, size).clear();
        }
    }
    
    /**
     * Get all active floating numbers
     */
    public static List<FloatingNumber> getFloatingNumbers() {
        return floatingNumbersView;
    }
    
    /**
     * Reset current session
     */
    public static void resetSession() {
        if (currentSession != null) {
            // The existing session is reset in place rather than replaced, so a reference taken
            // from getSession() stays current.
            currentSession.reset();
        }
        floatingNumbers.clear();
        floatingNumberSpawnSequence = 0;
        lastActivityTime = System.currentTimeMillis();
        // Zero lets the next auto-reset check run right away, but lastActivityTime was just set,
        // so it will not fire yet.
        lastCombatCheckTime = 0;
    }
    
    /**
     * Force end combat session
     */
    public static void endCombat() {
        if (currentSession != null) {
            currentSession.endCombat();
        }
    }
    
    /**
     * Check if currently in combat
     */
    public static boolean isInCombat() {
        return currentSession != null && currentSession.isActive();
    }
    
    /**
     * Update activity timestamp
     */
    public static void updateActivity() {
        // Pushes the auto-reset deadline back without recording any damage.
        lastActivityTime = System.currentTimeMillis();
    }
    
    /**
     * Get time since last activity in milliseconds
     */
    public static long getTimeSinceLastActivity() {
        return System.currentTimeMillis() - lastActivityTime;
    }
    
    /**
     * Check if there is any session data that can be reset
     */
    public static boolean hasSessionData() {
        // Auto-reset uses this to skip both the reset and its chat message when nothing has been
        // tracked.
        return currentSession != null && (currentSession.getTotalDamageDealt() > 0 ||
                                         currentSession.getTotalDamageReceived() > 0 ||
                                         currentSession.isActive());
    }
}
