/*
 * Checks the Trainer Ditto trader on a fresh session laid over a stone floor. It covers timed
 * spawning and despawning, fleeing from players marked as having caught her, the right-click gift,
 * hint and trade, catching and beating her, and the one-time free HM. traders() scans all entities
 * for live traders, holds() checks every inventory slot for an item, and learnedCount() counts
 * learned HMs from saved data. Tests that change global config restore it in a finally block.
 */
package com.prironia.dittohms

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.client.ClientDisguises
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.disguise.DisguiseShape
import com.prironia.dittohms.example.Session
import com.prironia.dittohms.item.HMItems
import com.prironia.dittohms.trader.TrainerDitto
import net.minecraft.core.BlockPos
import net.minecraft.world.inventory.MerchantMenu
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.Blocks
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TraderTest {
    /** A session on a stone floor wide enough for a trader to stand 24..47 blocks off. */
    private fun session(): Session = newSession().also { s ->
        for (x in -50..50) for (z in -50..50) s.level.setBlockAndUpdate(BlockPos(x, 63, z), Blocks.STONE.defaultBlockState())
    }

    /**
     * Removed entities are filtered out, so a trader that has despawned or been turned into a
     * plain Ditto is not counted.
     */
    private fun Session.traders() = level.getAllEntities().filterIsInstance<PokemonEntity>().filter { TrainerDitto.isTrainer(it) && !it.isRemoved }

    private fun Session.holds(item: Item) = (0 until player.inventory.containerSize).any { player.inventory.getItem(it).item === item }

    private fun Session.learnedCount() = DittoAbility.entries.count { data.isLearned(player.uuid, it.ordinal) }

    @Test
    fun `J17 a trader turns up on the interval in costume, leaves when her time is up, and flees marked players`() {
        val old = HMsConfig.global()
        HMsConfig.setGlobal(trainerDittoIntervalTicks = 200, trainerDittoDespawnTicks = 200)
        val s = session()
        try {
            // No trader exists after 399 ticks; exactly one exists after the 400th.
            s.tick(399)
            assertTrue(s.traders().isEmpty())
            s.tick()
            val trader = s.traders().single()
            assertTrue(s.said().contains("A Trainer Ditto has turned up"))
            assertTrue(ClientDisguises.isTrainerSkin(trader.uuid))
            assertEquals(DisguiseShape.HUMANOID, DisguiseShape.forEntity(trader))
            // Another 200 ticks, the despawn time, removes her with a "moved on" message.
            s.tick(200)
            assertTrue(trader.isRemoved)
            assertTrue(s.said().contains("moved on"))
        } finally {
            HMsConfig.setGlobal(trainerDittoIntervalTicks = old.trainerDittoIntervalTicks, trainerDittoDespawnTicks = old.trainerDittoDespawnTicks)
        }
        // Once the player is marked as having caught a trader, a new trader placed 4.5 blocks away
        // must be more than 8 blocks off after 400 ticks.
        s.data.markTraderCaught(s.player.uuid)
        TrainerDitto.forceSpawn(s.player)
        val near = s.traders().single().apply { moveTo(4.5, 64.0, 0.5) }
        s.tick(400)
        assertTrue(near.distanceTo(s.player) > 8f)
    }

    @Test
    fun `J18 right-clicking a trader gifts a newcomer, hints, and trades a disc for its trigger item`() {
        val s = session()
        assertTrue(TrainerDitto.forceSpawn(s.player))
        val trader = s.traders().single()
        // The first right-click gives the newcomer one HM for free, says "On the house", and opens
        // a merchant menu.
        s.interact(trader)
        val menu = s.player.containerMenu as MerchantMenu
        assertTrue(s.said().contains("On the house"))
        assertEquals(1, s.learnedCount())
        // Maps each offer's result item back to the ability whose HM item it is; first throws if
        // an offer sells anything else.
        val stock = menu.offers.map { o -> DittoAbility.entries.first { HMItems.forAbility(it) === o.result.item } }
        assertEquals(5, stock.size)
        // The hinted species teaches an HM neither learned nor on sale.
        val species = Regex("Find a (.+?)\\.").find(s.said())!!.groupValues[1].lowercase().replace(' ', '_')
        assertTrue(DittoAbility.entries.any { species in it.unlockPool && it !in stock && !s.data.isLearned(s.player.uuid, it.ordinal) })

        val bought = stock[0]
        s.player.inventory.add(ItemStack(bought.triggerItem()))
        // Moves the trigger item into the payment slots for offer 0, then shift-clicks the result
        // slot to buy it.
        menu.tryMoveItems(0)
        menu.quickMoveStack(s.player, MerchantMenu.RESULT_SLOT)
        assertTrue(s.data.isLearned(s.player.uuid, bought.ordinal))
        // After the purchase the HM is learned, neither the HM item nor the trigger item is left
        // in the inventory, and offer 0 is out of stock.
        assertFalse(s.holds(HMItems.forAbility(bought)!!))
        assertFalse(s.holds(bought.triggerItem()))
        assertTrue(menu.offers[0].isOutOfStock)

        s.player.closeContainer()
        // A defeat mark makes the trader back away instead of opening a menu; forget then lets the
        // player trade with her again.
        s.data.markTraderDefeated(s.player.uuid)
        s.interact(trader)
        assertNull(s.player.containerMenu)
        assertTrue(s.said().contains("backs away"))
        TrainerDitto.forget(s.player)
        s.interact(trader)
        assertTrue(s.player.containerMenu is MerchantMenu)
    }

    @Test
    fun `J19 catching a trader makes her a plain Ditto and marks the catcher, beating one marks the winner`() {
        val s = session()
        TrainerDitto.forceSpawn(s.player)
        val caught = s.traders().single().apply { moveTo(3.5, 64.0, 0.5) }
        // Posting a capture event turns the trader into a plain Ditto with no disguise shape and
        // marks the catcher.
        CobblemonEvents.POKEMON_CAPTURED.post(PokemonCapturedEvent(caught.pokemon, s.player))
        assertFalse(TrainerDitto.isTrainer(caught))
        assertNull(DisguiseShape.forEntity(caught))
        assertTrue(s.data.hasCaughtTrader(s.player.uuid))

        TrainerDitto.forceSpawn(s.player)
        val beaten = s.traders().single()
        // A victory with the player's actor as winner and the trader's battle Pokémon as loser
        // marks the player as having defeated a trader.
        CobblemonEvents.BATTLE_VICTORY.post(BattleVictoryEvent(listOf(PlayerBattleActor(s.player, listOf())),
            listOf(PokemonBattleActor(BattlePokemon(beaten.pokemon)))))
        assertTrue(s.data.hasDefeatedTrader(s.player.uuid))
        assertTrue(s.said().contains("goes down beaten"))
    }

    @Test
    fun `J18 a newcomer's free HM comes once, also when the server has an HM switched off`() {
        // Cut is switched off for this test and switched back on in finally.
        HMsConfig.set(DittoAbility.CUT, enabled = false)
        try {
            val s = session()
            // Two traders are spawned and both are right-clicked, yet only one HM is learned: the
            // free HM comes once per player, and a switched-off HM does not stop it.
            TrainerDitto.forceSpawn(s.player)
            TrainerDitto.forceSpawn(s.player)
            s.traders().forEach { s.interact(it) }
            assertEquals(1, s.learnedCount())
        } finally {
            HMsConfig.set(DittoAbility.CUT, enabled = true)
        }
    }
}
