/*
 * Tests how HMs are learned: sneak-interacting with a Pokémon whose species and held trigger item
 * unlock an HM, and using an HM disc item. mon builds a level-10 Pokémon entity of a given species
 * and appends the named moves to its move set. Each check reads AbilityManager, the held stack
 * count or chat. The sameMoveTeachers global setting is switched on only inside a try block and
 * switched off again in finally.
 */
package com.prironia.dittohms

import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.api.moves.Move
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility.*
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.item.HMItems
import net.minecraft.core.BlockPos
import net.minecraft.world.entity.projectile.FireworkRocketEntity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.GameType
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class LearningTest {
    /**
     * PokemonSpecies.getByName returns null for an unknown species, and the !! fails the test
     * there.
     */
    private fun mon(s: com.prironia.dittohms.example.Session, species: String, vararg moves: String) =
        PokemonEntity(s.level, PokemonSpecies.getByName(species)!!.create(10), CobblemonEntities.POKEMON)
            .also { e -> moves.forEach { e.pokemon.moveSet.add(Move(it)) } }

    @Test
    fun `J05 sneak right-click on an unlock species with its trigger teaches and uses one item`() {
        val s = newSession()
        val pikachu = mon(s, "pikachu")
        s.hold(ItemStack(Items.FIREWORK_STAR, 3))
        // Without sneaking, the interaction teaches nothing.
        s.interact(pikachu)
        assertFalse(AbilityManager.isLearned(s.player, CELEBRATE), "not sneaking")
        s.player.isShiftKeyDown = true
        s.interact(pikachu)
        assertTrue(AbilityManager.isLearned(s.player, CELEBRATE))
        // Teaching uses one of the three held firework stars.
        assertEquals(2, s.player.mainHandItem.count)
        assertTrue("learned" in s.said() && "Pikachu" in s.said(), s.said())

        // Same-move teachers: a Ditto knowing Cut teaches Cut only with the setting on; creative keeps the item.
        val ditto = mon(s, "ditto", "Tackle", "Cut")
        s.hold(ItemStack(Items.IRON_AXE))
        // With sameMoveTeachers off, a Pokémon that knows Cut teaches nothing.
        s.interact(ditto)
        assertFalse(AbilityManager.isLearned(s.player, CUT))
        HMsConfig.setGlobal(sameMoveTeachers = true)
        try {
            s.player.setGameMode(GameType.CREATIVE)
            s.interact(ditto)
            assertTrue(AbilityManager.isLearned(s.player, CUT))
            // In creative the axe is kept, so the count stays at 1.
            assertEquals(1, s.player.mainHandItem.count)
        } finally {
            HMsConfig.setGlobal(sameMoveTeachers = false)
        }
    }

    @Test
    fun `J06 a disc teaches on right-click and fires on left-click once learned`() {
        val s = newSession()
        val floor = BlockPos(0, 63, 0)
        s.hold(ItemStack(HMItems.forAbility(CELEBRATE)!!, 2))
        // Left-clicking a disc that is not learned yet only gives a hint.
        s.leftClickBlock(floor)
        assertTrue("Right-click to learn" in s.said(), s.said())
        s.useItem()
        assertTrue(AbilityManager.isLearned(s.player, CELEBRATE))
        assertEquals(1, s.player.mainHandItem.count)
        // Eight ticks pass before the disc fires.
        s.tick(8)
        s.leftClickBlock(floor)
        assertTrue(s.level.allEntities.any { it is FireworkRocketEntity })
        // Firing with a left-click leaves the clicked block in place.
        assertFalse(s.level.getBlockState(floor).isAir)
    }
}
