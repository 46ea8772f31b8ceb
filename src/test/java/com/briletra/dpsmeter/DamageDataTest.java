/*
 * Checks DamageData: how DamageType.fromDamageSource sorts damage type keys into groups, and the
 * description and debug text a recorded hit yields.
 */
package com.briletra.dpsmeter;

import static org.junit.jupiter.api.Assertions.*;

import com.briletra.dpsmeter.data.DamageData;
import com.briletra.dpsmeter.data.DamageData.DamageType;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class DamageDataTest {
    @Test
    void eachDamageTypeFallsInItsGroupAndAnyOtherIsOther() {
        // LinkedHashMap keeps the listed order, so a failure names the first mismatched key, since
        // each key's text is the assertion message.
        Map<ResourceKey, DamageType> groups = new LinkedHashMap<>();
        groups.put(DamageTypes.f_268464_, DamageType.MELEE);
        groups.put(DamageTypes.f_268566_, DamageType.MELEE);
        groups.put(DamageTypes.f_268739_, DamageType.RANGED);
        groups.put(DamageTypes.f_268714_, DamageType.RANGED);
        groups.put(DamageTypes.f_268515_, DamageType.MAGIC);
        groups.put(DamageTypes.f_268530_, DamageType.MAGIC);
        groups.put(DamageTypes.f_268468_, DamageType.FIRE);
        groups.put(DamageTypes.f_268631_, DamageType.FIRE);
        groups.put(DamageTypes.f_268546_, DamageType.FIRE);
        groups.put(DamageTypes.f_268565_, DamageType.EXPLOSION);
        groups.put(DamageTypes.f_268448_, DamageType.EXPLOSION);
        groups.put(DamageTypes.f_268671_, DamageType.FALL);
        groups.put(DamageTypes.f_268493_, DamageType.POISON);
        groups.put(DamageTypes.f_268722_, DamageType.DROWNING);
        groups.put(DamageTypes.f_286979_, DamageType.VOID);
        groups.put(DamageTypes.f_268724_, DamageType.VOID);
        // A key made by name that belongs to no group must fall back to OTHER.
        groups.put(DamageTypes.key("cactus"), DamageType.OTHER);

        // Only the type key decides the group; both entities in each source are null.
        groups.forEach((key, type) ->
                assertEquals(type, DamageType.fromDamageSource(new DamageSource(key, null, null)), key.toString()));
    }

    @Test
    void damageDataDescribesAHit() {
        DamageData crit = new DamageData(7.5F, new LivingEntity(1, "Steve", 20.0F), new LivingEntity(2, "Zombie", 20.0F),
                DamageType.FIRE, true);
        // A null attacker and target print as Unknown. The critical hit gets a trailing marker and
        // a different prefix before its amount.
        DamageData unknown = new DamageData(2.0F, null, null, DamageType.FALL, false);

        assertEquals("§fSteve §7dealt §e7.5 §7fire damage to §fZombie §c(CRIT!)", crit.getFormattedDescription());
        assertEquals("§fUnknown §7dealt §f2.0 §7fall damage to §fUnknown", unknown.getFormattedDescription());
        // Data made just now has age 0s and position (0.0, 0.0, 0.0), and an age of 0 counts as
        // recent.
        assertEquals("DamageData{amount=7.5, attacker='Steve', target='Zombie', type=FIRE, crit=true, age=0s, pos=(0.0,0.0,0.0)}",
                crit.getDebugInfo());
        assertEquals(0, crit.getAgeInSeconds());
        assertTrue(crit.isRecent());
    }
}
