/*
 * Accumulates combat statistics on the client from hits reported by callers. recordDamage and
 * recordDamageReceived add a hit, tick() trims the rolling window and refreshes the rates,
 * endCombat() closes a run while keeping its totals, and reset() wipes everything. Each entry
 * point reads the current tick through Minecraft.m_91087_().f_91073_ and returns early when
 * f_91073_ is null. Dealt hits go into a deque of tick-and-damage events whose running sum gives
 * current DPS. Average DPS divides all damage dealt by the ticks elapsed since startTick. No
 * member is synchronized.
 */
package com.briletra.dpsmeter.data;

import com.briletra.dpsmeter.config.DPSConfig;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;

/**
 * One combat run, built from running totals plus a rolling window of recent hits. Hits are stamped
 * with the level's game time for the DPS maths, and with wall-clock millis for
 * getTimeSinceLastDamage.
 */
public class CombatSession {
    
    /**
     * startCombat can move startTick earlier than the current run, so that the time of earlier
     * runs since the last reset still counts toward the duration.
     */
    private long startTick;
    private long lastDamageTick;
    private long endTick;
    /**
     * Holds wall-clock millis. Zero means no hit since reset, and getTimeSinceLastDamage turns
     * that into Long.MAX_VALUE.
     */
    private long lastDamageTime;
    
    private float totalDamageDealt;
    private float totalDamageReceived;
    private int totalHits;
    private int totalHitsReceived;
    
    /**
     * Damage is keyed by the caller's targetKey. targetNamesByKey keeps the latest name seen for
     * each key, so getDamageByTarget can label the totals.
     */
    private final Map<String, Float> damageByTarget = new HashMap<>();
    private final Map<String, String> targetNamesByKey = new HashMap<>();
    /**
     * Events are appended in the order they are recorded, and trimming removes only from the head.
     * This assumes the ticks rise from head to tail.
     */
    private final Deque<DamageEvent> damageEvents = new ArrayDeque<>();
    
    private LivingEntity currentTarget;
    private String currentTargetName;
    
    private boolean isActive = false;
    private float currentDps = 0.0f;
    private float averageDps = 0.0f;
    /**
     * Kept equal to the sum of damage over damageEvents. It is updated incrementally on each
     * append and removal and is only recomputed in full by rebuildDamageWindow.
     */
    private float recentDamageWindow = 0.0f;
    /**
     * Records the interval the current window was built with. Once the config value differs, the
     * next synchronizeDamageWindow call rebuilds the window.
     */
    private int trackedDpsInterval = DPSConfig.DEFAULT_DPS_UPDATE_INTERVAL;

    /**
     * This floor keeps the divisor in updateDpsValues at 1 or more.
     */
    private static final int MIN_DPS_INTERVAL = 1;
    
    public CombatSession() {
        reset();
    }
    
    /**
     * Order matters here. Combat starts first so the duration has a start, then stale events are
     * trimmed, and only then is the new hit appended. With a 10-tick interval, hits of 4 at tick
     * 100 and 6 at tick 105 leave a window of 10, so current DPS is 10 / 10 * 20 = 20.
     */
    public void recordDamage(LivingEntity target, String targetKey, String targetName, float damage) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a level there is no tick to stamp, so the hit is dropped and no total
        // changes.
        if (mc.f_91073_ == null) return;
        
        long currentTick = mc.f_91073_.m_46467_();
        long currentTime = System.currentTimeMillis();
        
        // Start combat if not active
        if (!isActive) {
            startCombat(currentTick, currentTime);
        }
        
        synchronizeDamageWindow(currentTick);
        lastDamageTick = currentTick;
        lastDamageTime = currentTime;
        totalDamageDealt += damage;
        totalHits++;
        
        // Update target tracking
        damageByTarget.put(targetKey, damageByTarget.getOrDefault(targetKey, 0f) + damage);
        targetNamesByKey.put(targetKey, targetName);

        damageEvents.addLast(new DamageEvent(currentTick, damage));
        recentDamageWindow += damage;
        
        // Update current target info
        setCurrentTarget(target, targetName);
        
        // Calculate current DPS over a rolling time window
        updateDpsValues(currentTick);
    }

    /**
     * Received damage updates the totals and both timestamps, and can start a run, but it never
     * enters the window. Current DPS therefore only falls as older dealt hits expire.
     */
    public void recordDamageReceived(float damage) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        long currentTick = mc.f_91073_.m_46467_();
        long currentTime = System.currentTimeMillis();

        if (!isActive) {
            startCombat(currentTick, currentTime);
        }

        synchronizeDamageWindow(currentTick);
        lastDamageTick = currentTick;
        lastDamageTime = currentTime;
        totalDamageReceived += damage;
        totalHitsReceived++;

        updateDpsValues(currentTick);
    }
    
    /**
     * Worked example: a run from tick 100 to 300 leaves startTick at 100 and endTick at 300. A new
     * hit at tick 1000 then sets startTick to 1000 - 200 = 800, so the duration at tick 1000 is
     * already 200 ticks.
     */
    private void startCombat(long tick, long time) {
        isActive = true;
        // Totals are kept across combats until reset(), so the time of the combats before this
        // one stays in the duration. After reset() both ticks are 0 and the start is this tick.
        startTick = tick - (endTick - startTick);
        lastDamageTick = tick;
        lastDamageTime = time;
    }
    
    /**
     * Clears the window and current DPS but keeps the totals, averageDps, startTick and endTick,
     * so the next startCombat can carry the elapsed time forward. If f_91073_ is null, endTick
     * keeps its earlier value.
     */
    public void endCombat() {
        if (isActive) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                endTick = mc.f_91073_.m_46467_();
            }
            isActive = false;
        }
        currentDps = 0.0f;
        recentDamageWindow = 0.0f;
        damageEvents.clear();
    }
    
    /**
     * Trims the window on every call, even when combat is inactive, but recomputes the rates only
     * while active. Once the target is cleared, getCurrentTargetName falls back to the stored
     * name.
     */
    public void tick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        
        long currentTick = mc.f_91073_.m_46467_();

        synchronizeDamageWindow(currentTick);

        if (isActive) {
            updateDpsValues(currentTick);
        }
        
        // Check if current target is still valid
        if (currentTarget != null && (!currentTarget.m_6084_() || currentTarget.m_213877_())) {
            currentTarget = null;
        }
    }

    private void synchronizeDamageWindow(long currentTick) {
        // The interval is re-read on every call, so a config change takes effect on the next hit
        // or tick.
        int dpsInterval = Math.max(MIN_DPS_INTERVAL, DPSConfig.DPS_UPDATE_INTERVAL.get());

        // On a change, every remaining event is filtered against the new interval and the sum is
        // rebuilt from scratch. Widening the interval cannot bring back events that were already
        // dropped.
        if (dpsInterval != trackedDpsInterval) {
            trackedDpsInterval = dpsInterval;
            rebuildDamageWindow(currentTick, dpsInterval);
            return;
        }

        while (!damageEvents.isEmpty()) {
            DamageEvent oldestEvent = damageEvents.peekFirst();
            if (oldestEvent == null) {
                break;
            }

            // An event exactly dpsInterval ticks old is kept. With an interval of 10, a hit at
            // tick 100 survives at tick 110 and is dropped at tick 111.
            if (currentTick - oldestEvent.tick <= dpsInterval) {
                break;
            }

            recentDamageWindow -= oldestEvent.damage;
            damageEvents.removeFirst();
        }

        // Subtracting floats in a different order from the one they were added in can leave a
        // small negative remainder.
        if (recentDamageWindow < 0) {
            recentDamageWindow = 0;
        }
    }

    private void rebuildDamageWindow(long currentTick, int dpsInterval) {
        recentDamageWindow = 0;
        Iterator<DamageEvent> iterator = damageEvents.iterator();

        while (iterator.hasNext()) {
            DamageEvent event = iterator.next();
            if (currentTick - event.tick > dpsInterval) {
                iterator.remove();
            } else {
                recentDamageWindow += event.damage;
            }
        }
    }
    
    private void updateDpsValues(long currentTick) {
        // Dividing by ticks gives damage per tick, and multiplying by 20 turns it into damage per
        // second. For example, 400 damage over 200 ticks gives an average of 40. A duration of
        // zero, as on the tick combat started, yields 0 instead of dividing.
        currentDps = (recentDamageWindow / trackedDpsInterval) * 20.0f;
        long combatDuration = getCombatDuration(currentTick);
        averageDps = combatDuration > 0 ? (totalDamageDealt / combatDuration) * 20.0f : 0.0f;
    }
    
    private record DamageEvent(long tick, float damage) {
    }
    
    private void setCurrentTarget(LivingEntity target, String targetName) {
        currentTarget = target;
        currentTargetName = targetName;
    }
    
    public void reset() {
        startTick = 0;
        lastDamageTick = 0;
        endTick = 0;
        lastDamageTime = 0;
        totalDamageDealt = 0.0f;
        totalDamageReceived = 0.0f;
        totalHits = 0;
        totalHitsReceived = 0;
        currentDps = 0.0f;
        averageDps = 0.0f;
        recentDamageWindow = 0.0f;
        // The interval goes back to the default so the next synchronizeDamageWindow compares the
        // config value against a known starting point.
        trackedDpsInterval = DPSConfig.DEFAULT_DPS_UPDATE_INTERVAL;
        isActive = false;
        currentTarget = null;
        currentTargetName = null;
        damageByTarget.clear();
        targetNamesByKey.clear();
        damageEvents.clear();
    }
    
    public boolean isActive() { return isActive; }
    public float getTotalDamageDealt() { return totalDamageDealt; }
    public float getTotalDamageReceived() { return totalDamageReceived; }
    public int getTotalHits() { return totalHits; }
    public float getCurrentDps() { return currentDps; }
    public float getAverageDps() { return averageDps; }
    public LivingEntity getCurrentTarget() { return currentTarget; }
    /**
     * Returns the m_7755_() string while a target entity is held, and otherwise the name stored
     * with the last hit.
     */
    public String getCurrentTargetName() { 
        if (currentTarget != null) {
            return currentTarget.m_7755_().getString();
        }
        return currentTargetName;
    }
    
    /**
     * Builds a new map on each call. Keys that share a name are summed, so two keys both named
     * "Zombie" with 10 and 5 give a single entry "Zombie" = 15. Keys with no name are grouped
     * under "Unknown", and the order follows HashMap iteration.
     */
    public Map<String, Float> getDamageByTarget() { 
        // Convert keys to names for display
        Map<String, Float> damageByName = new LinkedHashMap<>();
        for (Map.Entry<String, Float> entry : damageByTarget.entrySet()) {
            String name = targetNamesByKey.getOrDefault(entry.getKey(), "Unknown");
            damageByName.put(name, damageByName.getOrDefault(name, 0f) + entry.getValue());
        }
        return damageByName;
    }
    
    public long getCombatDuration() {
        // A startTick of 0 is treated as no combat yet. When combat is inactive, the duration is
        // measured up to endTick.
        if (startTick == 0) return 0;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return 0;
        
        long currentTick = isActive ? mc.f_91073_.m_46467_() : endTick;
        return getCombatDuration(currentTick);
    }

    private long getCombatDuration(long currentTick) {
        return currentTick - startTick;
    }
    
    public long getTimeSinceLastDamage() {
        // Returning Long.MAX_VALUE when there has been no hit makes any comparison against a
        // timeout count as expired.
        if (lastDamageTime == 0) return Long.MAX_VALUE;
        return System.currentTimeMillis() - lastDamageTime;
    }

    public long getLastDamageTick() {
        return lastDamageTick;
    }
    
    public float getHitRate() {
        long duration = getCombatDuration();
        if (duration <= 0) return 0.0f;
        // Duration is in ticks, so 30 hits over 600 ticks, which is 30 seconds, gives 1.0.
        return totalHits / (duration / 20.0f); // hits per second
    }
    
    public float getAverageDamagePerHit() {
        if (totalHits <= 0) return 0.0f;
        return totalDamageDealt / totalHits;
    }
}
