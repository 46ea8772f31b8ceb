/*
 * Holds one floating damage number. The constructor fixes its colors, scale, text and travel path
 * once from damage, lane and critical flag; tick() only advances an age counter.
 * getRenderPosition, getAlpha and getScale all take a partial tick and derive from the same
 * progress fraction, so the number rises, fades and resizes in step. Once isExpired() is true,
 * DPSTracker drops it.
 */
package com.briletra.dpsmeter.data;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

/**
 * Represents a floating damage number animation
 */
public class FloatingNumber {
    public enum VisualType {
        DAMAGE_DEALT,
        DAMAGE_RECEIVED
    }

    private final Vec3 startPosition;
    private final float damage;
    private final int maxLifetime;
    private final boolean critical;
    private final VisualType visualType;
    private final int color;
    private final int glowColor;
    private final String displayText;
    private final FormattedCharSequence orderedText;
    private final float scaleMultiplier;
    private final double horizontalTravel;
    private final double depthTravel;
    private final double verticalTravel;
    private int lifetime;

    public FloatingNumber(Vec3 position, float damage, int maxLifetime, VisualType visualType, boolean critical, int laneIndex) {
        this.startPosition = position;
        this.damage = damage;
        this.maxLifetime = maxLifetime;
        this.visualType = visualType;
        this.lifetime = 0;
        this.critical = critical;

        // Deterministic seed: the same damage, lane and critical flag always give the same jitter,
        // so no random source is used.
        int seed = Float.floatToIntBits(damage) ^ (laneIndex * 31) ^ (critical ? 0x5F3759DF : 0x1F123BB5);
        // One seed byte maps 0..255 onto -0.5..0.5, scaled to ±0.05 sideways; the next byte gives
        // ±0.04 of depth drift.
        double horizontalJitter = (((seed >>> 8) & 0xFF) / 255.0 - 0.5D) * 0.10D;
        double depthJitter = (((seed >>> 16) & 0xFF) / 255.0 - 0.5D) * 0.08D;

        // Each lane drifts 0.16 further sideways, so lane -2 heads one way, lane 2 the other, and
        // lane 0 mostly straight up.
        this.horizontalTravel = laneIndex * 0.16D + horizontalJitter;
        this.depthTravel = depthJitter;
        // Criticals rise 1.35. Others rise 0.95 plus 0.02 per damage point, with the extra capped
        // at 0.40; e.g. 5 damage → 1.05, and 20 or more → 1.35.
        this.verticalTravel = critical ? 1.35D : 0.95D + Math.min(0.40D, damage * 0.02D);

        // Received damage is checked first, so its red palette applies whether or not it is
        // critical. Dealt damage then tiers by critical, then by the 20 and 8 thresholds; e.g. 15
        // dealt non-critical gets the medium tier with scale 1.08.
        if (visualType == VisualType.DAMAGE_RECEIVED) {
            this.color = critical ? 0xFFFFA4A4 : 0xFFFF6B6B;
            this.glowColor = 0xFF8C1D18;
            this.scaleMultiplier = critical ? 1.30F : 1.15F;
        } else if (critical) {
            this.color = 0xFFFFF18F;
            this.glowColor = 0xFFFF6A00;
            this.scaleMultiplier = 1.35F;
        } else if (damage >= 20.0f) {
            // High damage - warm yellow
            this.color = 0xFFFFD166;
            this.glowColor = 0xFFFF8C42;
            this.scaleMultiplier = 1.18F;
        } else if (damage >= 8.0f) {
            // Medium damage - light orange
            this.color = 0xFFFFF0C2;
            this.glowColor = 0xFFFFBE55;
            this.scaleMultiplier = 1.08F;
        } else {
            // Small damage - clean white
            this.color = 0xFFFFFF;
            this.glowColor = 0xFF66CCFF;
            this.scaleMultiplier = 1.0F;
        }

        // Received shows as "-3.5", dealt criticals as "12.0!", other dealt damage as "4.0".
        this.displayText = visualType == VisualType.DAMAGE_RECEIVED
            ? String.format("-%.1f", damage)
            : (critical ? String.format("%.1f!", damage) : String.format("%.1f", damage));
        // Built once here, so getOrderedText hands rendering the same sequence every frame.
        this.orderedText = Component.m_237113_(this.displayText).m_7532_();
    }
    
    /**
     * Update lifetime each tick
     */
    public void tick() {
        lifetime++;
    }
    
    /**
     * Check if this number should be removed
     */
    public boolean isExpired() {
        return lifetime >= maxLifetime;
    }
    
    /**
     * Get base anchor position for the floating number
     */
    public Vec3 getPosition() {
        return startPosition;
    }

    /**
     * Get render position with a readable float curve and small arc for criticals.
     */
    public Vec3 getRenderPosition(float partialTick) {
        float progress = getProgress(partialTick);
        // Ease-out: progress 0.5 gives 0.75, so most of the movement happens early and the number
        // slows near the top.
        float eased = 1.0f - (1.0f - progress) * (1.0f - progress);
        double sideways = horizontalTravel * eased;
        double depth = depthTravel * eased;
        double rise = verticalTravel * eased;
        // Criticals wobble through two full sine cycles, with an amplitude of 0.06 that shrinks to
        // zero by the end.
        double arc = critical ? Math.sin(progress * Math.PI * 4.0D) * 0.06D * (1.0D - progress) : 0.0D;
        return startPosition.m_82520_(sideways, rise + arc, depth);
    }
    
    /**
     * Get formatted text to display
     */
    public String getText() {
        return displayText;
    }

    public FormattedCharSequence getOrderedText() {
        return orderedText;
    }
    
    /**
     * Get color with alpha channel
     */
    public int getColor() {
        return color;
    }

    public int getGlowColor() {
        return glowColor;
    }
    
    /**
     * Get alpha value based on remaining lifetime
     */
    public float getAlpha(float partialTick) {
        float progress = getProgress(partialTick);
        // Fully opaque for the first 55% of life, then a linear fade; e.g. progress 0.775 → alpha
        // 0.5, reaching 0 at 1.0.
        if (progress <= 0.55F) {
            return 1.0F;
        }
        float fadeProgress = (progress - 0.55F) / 0.45F;
        return Math.max(0.0F, 1.0F - fadeProgress);
    }
    
    /**
     * Get scale based on lifetime - starts small, grows, then shrinks
     */
    public float getScale(float partialTick) {
        float progress = getProgress(partialTick);

        float introScale;
        // Pops from 0.75 to 1.40 over the first 12% and settles to 1.22 by 28%. It then shrinks
        // slowly to 1.12 at the end, before the tier multiplier and the critical pulse are
        // applied.
        if (progress < 0.12F) {
            introScale = 0.75F + (progress / 0.12F) * 0.65F;
        } else if (progress < 0.28F) {
            float settleProgress = (progress - 0.12F) / 0.16F;
            introScale = 1.40F - settleProgress * 0.18F;
        } else {
            introScale = 1.22F - progress * 0.10F;
        }

        float pulse = critical ? 1.0F + (float) Math.sin(progress * Math.PI * 3.0D) * 0.08F * (1.0F - progress) : 1.0F;
        return introScale * scaleMultiplier * pulse;
    }
    
    /**
     * Check if this is a critical hit
     */
    public boolean isCritical() {
        return critical;
    }
    
    /**
     * Get raw damage value
     */
    public float getDamage() {
        return damage;
    }
    
    /**
     * Get current lifetime
     */
    public int getLifetime() {
        return lifetime;
    }
    
    /**
     * Get maximum lifetime
     */
    public int getMaxLifetime() {
        return maxLifetime;
    }

    public VisualType getVisualType() {
        return visualType;
    }

    private float getProgress(float partialTick) {
        // Clamped to 1, so partialTick on the last tick cannot push the animations past their end.
        // DPSTracker always passes a maxLifetime of at least 18, which keeps the divisor nonzero.
        return Math.min(1.0F, (lifetime + partialTick) / maxLifetime);
    }
}
