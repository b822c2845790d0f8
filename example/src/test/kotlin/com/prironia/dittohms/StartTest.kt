/*
 * Checks that starting a session registers the Case and one disc item per ability, the seed entity
 * type and an effect for each colour key, and that learned-state payloads reach the client.
 */
package com.prironia.dittohms

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.client.ClientHMState
import com.prironia.dittohms.effect.HMEffects
import com.prironia.dittohms.entity.HMEntities
import com.prironia.dittohms.item.HMItems
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    /**
     * Every id checked here is under the cobblemon_ditto_hms namespace.
     */
    private fun rl(path: String) = ResourceLocation.fromNamespaceAndPath("cobblemon_ditto_hms", path)

    @Test
    fun `J01 start registers the items, seed, indicator effects and payloads`() {
        val s = newSession()
        assertTrue(BuiltInRegistries.ITEM.containsKey(rl("hm_case")))
        // Disc ids follow the form hm_ plus each ability's id.
        DittoAbility.entries.forEach { assertTrue(BuiltInRegistries.ITEM.containsKey(rl("hm_${it.id}")), it.id) }
        assertNotNull(HMEntities.seedType())
        HMEffects.COLORS.keys.forEach { assertNotNull(HMEffects.get(it), it.id) }
        // The state payload reached the client on login.
        s.learn(DittoAbility.CUT)
        // The server-side learn shows up in client state only through a synced payload.
        assertTrue(ClientHMState.isLearned(DittoAbility.CUT))
        assertEquals(HMItems.CASE, BuiltInRegistries.ITEM.get(rl("hm_case")))
    }
}
