/*
 * Holds one immutable record of a damage event: the amount, attacker and target names, a
 * DamageType category, a critical flag, the target's position and the creation time in
 * milliseconds. A record is built either from entities or from names and coordinates already
 * known. The timestamp then drives the age and recency checks, and the formatting methods render
 * the stored values as chat-style or debug text.
 */
package com.briletra.dpsmeter.data;

import java.util.Objects;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;

/**
 * Represents a data unit of damage for DPS tracking
 */
public class DamageData {

    private final float amount;
    private final long timestamp;
    private final String attackerName;
    private final String targetName;
    private final DamageType damageType;
    private final boolean isCritical;
    private final double x, y, z; // Position of the target when the damage occurred

    /**
     * Each category carries a 0xRRGGBB display color, a label and a description. The name field
     * shadows Enum.name(), so getName() returns the label such as "Melee" while name() still
     * returns the constant such as MELEE.
     */
    public enum DamageType {
        MELEE(0xFF0000, "Melee", "Close-range physical damage"),
        RANGED(0x00FF00, "Ranged", "Long-range projectile damage"),
        MAGIC(0x0000FF, "Magic", "Magical or spell damage"),
        FIRE(0xFF4500, "Fire", "Fire and burn damage"),
        EXPLOSION(0xFF8C00, "Explosion", "Explosive damage"),
        FALL(0x8B4513, "Fall", "Fall and environmental damage"),
        POISON(0x800080, "Poison", "Poison and toxic damage"),
        DROWNING(0x4169E1, "Drowning", "Drowning and suffocation"),
        VOID(0x000000, "Void", "Void and kill damage"),
        OTHER(0xFFFFFF, "Other", "Other types of damage");

        private final int color;
        private final String name;
        private final String description;

        DamageType(int color, String name, String description) {
            this.color = color;
            this.name = name;
            this.description = description;
        }

        public int getColor() {
            return color;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Tests the source against groups of DamageTypes keys in a fixed order and returns the
         * first group that matches. A source matching keys from two groups therefore gets the
         * earlier category, and one matching none becomes OTHER. Reordering the checks changes the
         * result for such sources.
         */
        public static DamageType fromDamageSource(DamageSource source) {
            if (source.m_276093_(DamageTypes.f_268464_) ||
                source.m_276093_(DamageTypes.f_268566_)) {
                return MELEE;
            }
            if (source.m_276093_(DamageTypes.f_268739_) ||
                source.m_276093_(DamageTypes.f_268714_)) {
                return RANGED;
            }
            if (source.m_276093_(DamageTypes.f_268515_) ||
                source.m_276093_(DamageTypes.f_268530_)) {
                return MAGIC;
            }
            if (source.m_276093_(DamageTypes.f_268468_) ||
                source.m_276093_(DamageTypes.f_268631_) ||
                source.m_276093_(DamageTypes.f_268546_)) {
                return FIRE;
            }
            if (source.m_276093_(DamageTypes.f_268565_) ||
                source.m_276093_(DamageTypes.f_268448_)) {
                return EXPLOSION;
            }
            if (source.m_276093_(DamageTypes.f_268671_)) {
                return FALL;
            }
            if (source.m_276093_(DamageTypes.f_268493_)) {
                return POISON;
            }
            if (source.m_276093_(DamageTypes.f_268722_)) {
                return DROWNING;
            }
            if (source.m_276093_(DamageTypes.f_286979_) ||
                source.m_276093_(DamageTypes.f_268724_)) {
                return VOID;
            }
            return OTHER;
        }
    }

    /**
     * Names and position are read from the entities at the moment of the call, so later changes to
     * the entities do not reach the record. A null attacker or target becomes the name "Unknown",
     * and a null target also puts the position at the origin.
     */
    public DamageData(float amount, Entity attacker, Entity target, DamageType damageType, boolean critical) {
        this.amount = amount;
        // Wall-clock milliseconds, set the same way by both constructors, so two records with
        // identical data made in different milliseconds are not equal.
        this.timestamp = System.currentTimeMillis();
        this.attackerName = attacker != null ? attacker.m_7755_().getString() : "Unknown";
        this.targetName = target != null ? target.m_7755_().getString() : "Unknown";
        this.damageType = damageType;
        this.isCritical = critical;

        if (target != null) {
            this.x = target.m_20185_();
            this.y = target.m_20186_();
            this.z = target.m_20189_();
        } else {
            this.x = this.y = this.z = 0.0;
        }
    }

    /**
     * Stores the names and coordinates exactly as given, with no "Unknown" substitution for null
     * names.
     */
    public DamageData(float amount, String attackerName, String targetName, DamageType damageType, boolean critical, double x, double y, double z) {
        this.amount = amount;
        this.timestamp = System.currentTimeMillis();
        this.attackerName = attackerName;
        this.targetName = targetName;
        this.damageType = damageType;
        this.isCritical = critical;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // Getters
    public float getAmount() {
        return amount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAttackerName() {
        return attackerName;
    }

    public String getTargetName() {
        return targetName;
    }

    public DamageType getDamageType() {
        return damageType;
    }

    public boolean isCritical() {
        return isCritical;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Gets the age of the damage in seconds
     */
    public long getAgeInSeconds() {
        // Integer division truncates, so an age of 29,999 ms gives 29, and isRecent stays true
        // until a full 30,000 ms have passed.
        return (System.currentTimeMillis() - timestamp) / 1000;
    }

    /**
     * Checks if the damage is recent (less than 30 seconds old)
     */
    public boolean isRecent() {
        return getAgeInSeconds() < 30;
    }

    /**
     * Gets a formatted description of the damage
     */
    public String getFormattedDescription() {
        // The amount uses color code e for a critical hit and f otherwise. An 8.46 critical melee
        // hit from A on B reads "§fA §7dealt §e8.5 §7melee damage to §fB §c(CRIT!)". %.1f follows
        // the default locale, so the decimal separator can differ.
        String critText = isCritical ? " §c(CRIT!)" : "";
        return String.format("§f%s §7dealt §%s%.1f §7%s damage to §f%s%s",
            attackerName,
            isCritical ? "e" : "f",
            amount,
            damageType.getName().toLowerCase(),
            targetName,
            critText);
    }

    /**
     * Gets debug information
     */
    public String getDebugInfo() {
        // Uses the enum constant name rather than the display label, and recomputes the age on
        // each call.
        return String.format("DamageData{amount=%.1f, attacker='%s', target='%s', type=%s, crit=%s, age=%ds, pos=(%.1f,%.1f,%.1f)}",
            amount, attackerName, targetName, damageType.name(), isCritical, getAgeInSeconds(), x, y, z);
    }

    @Override
    public String toString() {
        return String.format("%.1f %s damage (%s → %s)", amount, damageType.getName(), attackerName, targetName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DamageData that = (DamageData) obj;
        // Every field takes part, the timestamp included. Float.compare and Double.compare treat
        // NaN as equal to itself and 0.0 as different from -0.0, which agrees with the boxed
        // values hashed in hashCode.
        return Float.compare(that.amount, amount) == 0 &&
               timestamp == that.timestamp &&
               isCritical == that.isCritical &&
               Double.compare(that.x, x) == 0 &&
               Double.compare(that.y, y) == 0 &&
               Double.compare(that.z, z) == 0 &&
               Objects.equals(attackerName, that.attackerName) &&
               Objects.equals(targetName, that.targetName) &&
               damageType == that.damageType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, timestamp, attackerName, targetName, damageType, isCritical, x, y, z);
    }
}
