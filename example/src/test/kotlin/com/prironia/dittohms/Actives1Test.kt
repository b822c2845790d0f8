/*
 * Tests, each built on a new session, that the listed active abilities change the world as they
 * should and that their refusals cost nothing. Most cases learn and use an ability through fire,
 * then read the world back: blocks through count, dropped stacks through drops, and food through
 * spent, which measures against a full bar of 20. The player stands at 0.5, 64, 0.5 on the stone
 * floor at y 63, facing south (yaw 0, toward +z), so "ahead" means a larger z. HMsConfig and
 * BlizzardHandler are reached as shared objects, not through the session, so tests that change
 * them undo it in a finally block.
 */
package com.prironia.dittohms

import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.ability.DittoAbility.*
import com.prironia.dittohms.ability.handlers.BlizzardHandler
import com.prironia.dittohms.ability.handlers.ChargeHandler
import com.prironia.dittohms.ability.handlers.ObstructHandler
import com.prironia.dittohms.client.ClientConfusion
import com.prironia.dittohms.client.ClientDisguises
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.entity.SeedProjectile
import com.prironia.dittohms.example.Session
import com.prironia.dittohms.network.HMConfusePayload
import com.prironia.dittohms.network.HMNetwork
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.network.chat.Component
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.decoration.Painting
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.monster.Zombie
import net.minecraft.world.entity.projectile.FireworkRocketEntity
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.CarpetBlock
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class Actives1Test {
    /**
     * Learns before using, so each test can fire an ability the fresh player has not been taught.
     */
    private fun Session.fire(a: DittoAbility) { learn(a); use(a) }
    /** Puts [e] on the floor (or at [y]) straight ahead of the player, who stands at 0.5, 64, 0.5 looking south. */
    private fun <T : Entity> Session.put(e: T, z: Double, y: Double = 64.0): T = e.also { it.moveTo(0.5, y, z, 0f, 0f); level.addFreshEntity(it) }
    /**
     * Counts every matching block the level holds, not just those near the player, so blocks left
     * over from setup count too.
     */
    private fun Session.count(b: Block) = level.getBlocks().values.count { it.`is`(b) }
    /**
     * Counts item entities, not items: one entity holding a stack of several counts once.
     */
    private fun Session.drops(i: Item) = level.allEntities.count { it is ItemEntity && it.item.`is`(i) }
    /**
     * Pitch 90 aims straight down, at the floor block (0, 63, 0) under the player.
     */
    private fun Session.lookDown() = player.moveTo(0.5, 64.0, 0.5, 0f, 90f)
    private fun Session.set(x: Int, y: Int, z: Int, b: Block) = level.setBlockAndUpdate(BlockPos(x, y, z), b.defaultBlockState())
    /**
     * Assumes the bar started full at 20; tests that refill it mid-way do so before the next
     * measured use.
     */
    private fun Session.spent() = 20 - player.foodData.foodLevel
    /** A hovering Pokémon at eye height ahead. */
    private fun mon(s: Session, alpha: Boolean) =
        s.put(PokemonEntity(s.level, Pokemon().also { it.isAlpha = alpha }, CobblemonEntities.POKEMON).also { it.isNoGravity = true }, 3.5, 65.0)

    /**
     * The wall fills x -1..1, y 64..66 in the row z = 1 just ahead, nine barrier blocks, and after
     * 200 ticks the whole level must hold none.
     */
    @Test
    fun `J12 Barrier raises a 3x3 wall ahead that comes down when its time is up`() {
        val s = newSession()
        s.fire(BARRIER)
        for (x in -1..1) for (y in 64..66) assertTrue(s.level.getBlockState(BlockPos(x, y, 1)).`is`(Blocks.BARRIER))
        s.tick(200)
        assertEquals(0, s.count(Blocks.BARRIER))
    }

    @Test
    fun `J12 Blizzard settles snow on the ground around the caster`() {
        val s = newSession()
        // Level 10 is set before firing, as in the other tests here that give the player levels
        // before an ability.
        s.player.experienceLevel = 10
        s.fire(BLIZZARD)
        try {
            s.tick(20)
            assertTrue(s.count(Blocks.SNOW) > 0)
        } finally {
            // BlizzardHandler is called as an object, so clearing it in finally stops what it
            // holds for this player from running on into later tests, even when the assertion
            // fails.
            BlizzardHandler.clear(s.player)
        }
    }

    @Test
    fun `J12 Boomerang throws a bone that comes back to the hand without hurting the thrower`() {
        val s = newSession()
        // One bone is the ammunition: it must leave the inventory on the throw and be back, as the
        // only bone, once the projectile is gone.
        s.player.inventory.add(ItemStack(Items.BONE))
        s.fire(BOOMERANG)
        assertEquals(0, s.player.inventory.countItem(Items.BONE))
        assertTrue(s.level.allEntities.any { it is SeedProjectile })
        s.tick(60)
        assertEquals(1, s.player.inventory.countItem(Items.BONE))
        assertFalse(s.level.allEntities.any { it is SeedProjectile })
        // Full health shows the returning projectile did not hit the thrower.
        assertEquals(s.player.maxHealth, s.player.health)
    }

    @Test
    fun `J12 Calm Mind settles the Alpha looked at`() {
        val s = newSession()
        val mon = mon(s, true)
        s.fire(CALM_MIND)
        assertFalse(mon.pokemon.isAlpha)
    }

    @Test
    fun `J12 Camouflage disguises the player as the creature looked at, on the client, until it lapses`() {
        val s = newSession()
        s.put(Zombie(s.level), 3.5)
        // The configured power is saved so that the finally block can put back the shared value;
        // with power 40, the disguise is checked to lapse after exactly 40 ticks.
        val power = HMsConfig[CAMOUFLAGE].power
        HMsConfig.set(CAMOUFLAGE, power = 40)
        try {
            s.fire(CAMOUFLAGE)
            assertTrue(ClientDisguises.standInFor(s.localPlayer) is Zombie)
            s.tick(40)
            assertNull(ClientDisguises.standInFor(s.localPlayer))
        } finally {
            HMsConfig.set(CAMOUFLAGE, power = power)
        }
    }

    @Test
    fun `J12 Celebrate launches its five rockets`() {
        val s = newSession()
        s.fire(CELEBRATE)
        assertEquals(5, s.level.allEntities.count { it is FireworkRocketEntity })
    }

    @Test
    fun `J12 Charge charges the block aimed at and a second use there releases it`() {
        val s = newSession()
        s.lookDown()
        val floor = BlockPos(0, 63, 0)
        s.fire(CHARGE)
        assertTrue(ChargeHandler.isCharged(s.level, floor))
        s.tick(20)
        s.use(CHARGE)
        assertFalse(ChargeHandler.isCharged(s.level, floor))
    }

    @Test
    fun `J12 Charm makes the creature in front follow the player`() {
        val s = newSession()
        val zombie = s.put(Zombie(s.level), 2.0)
        s.fire(CHARM)
        // Moving the player 12 blocks south leaves the charmed zombie about 10 blocks behind; it
        // must close to under 6 within 40 ticks, and the message shows the distance on failure.
        s.player.moveTo(0.5, 64.0, 12.5, 0f, 0f)
        s.tick(40)
        assertTrue(zombie.distanceTo(s.player) < 6, "${zombie.distanceTo(s.player)}")
    }

    @Test
    fun `J12 Confusion makes the mob looked at drop its target`() {
        val s = newSession()
        val zombie = s.put(Zombie(s.level), 3.5)
        zombie.target = s.player
        s.fire(CONFUSION)
        assertNull(zombie.target)
    }

    @Test
    fun `J12 Crab Hammer hurts and launches what is ahead, not what is behind`() {
        val s = newSession()
        val ahead = s.put(Zombie(s.level), 2.5)
        // The second zombie at z -1.5 stands behind the south-facing player and must keep full
        // health.
        val behind = s.put(Zombie(s.level), -1.5)
        s.fire(CRAB_HAMMER)
        // A zombie has 20 health, so the hit must leave it at 4, and the launch must push it south
        // faster than 1 block per tick.
        assertEquals(ahead.maxHealth - 16f, ahead.health)
        assertTrue(ahead.deltaMovement.z > 1.0)
        assertEquals(behind.maxHealth, behind.health)
    }

    @Test
    fun `J12 Crab Hammer swung at nothing says so and charges nothing`() {
        val s = newSession()
        s.fire(CRAB_HAMMER)
        assertTrue(s.said().contains("nothing in front of you"), s.said())
        assertEquals(0, s.spent())
        val zombie = s.put(Zombie(s.level), 2.5)
        // If the empty swing had started a cooldown, this second use would do nothing and the
        // zombie would keep full health.
        s.use(CRAB_HAMMER) // no cooldown was started
        assertEquals(zombie.maxHealth - 16f, zombie.health)
    }

    @Test
    fun `J12 Cut fells the whole tree aimed at, drops it and costs a food`() {
        val s = newSession()
        // A three-log trunk at (0, 64..66, 2) with three leaves across its top: the ray at eye
        // height meets the log at y 65.
        for (y in 64..66) s.set(0, y, 2, Blocks.OAK_LOG)
        for (x in -1..1) s.set(x, 67, 2, Blocks.OAK_LEAVES)
        s.fire(CUT)
        assertEquals(0, s.count(Blocks.OAK_LOG) + s.count(Blocks.OAK_LEAVES))
        // Only the three logs are expected as drops; the leaves are only checked to be gone.
        assertEquals(3, s.drops(Items.OAK_LOG))
        assertEquals(1, s.spent())
    }

    @Test
    fun `J12 Cut charges no food for a single block, a food for a plant, and nothing when there is nothing to cut`() {
        val s = newSession()
        s.learn(CUT)
        val ahead = BlockPos(0, 65, 2)
        s.set(0, 65, 2, Blocks.CHEST)
        // Names the chest's block entity "Loot" so the test can check that the single drop keeps
        // that name.
        s.level.getBlockEntity(ahead)!!.applyComponentsFromItemStack(ItemStack(Items.CHEST).apply { set(DataComponents.CUSTOM_NAME, Component.literal("Loot")) })
        s.use(CUT)
        assertTrue(s.level.getBlockState(ahead).isAir)
        assertEquals("Loot", s.level.allEntities.filterIsInstance<ItemEntity>().single().item.hoverName.string)
        assertEquals(0, s.spent())
        s.tick(20)
        // The 20 ticks before each new use let time pass between uses of the same ability; a fern
        // is the plant case, which costs one food.
        s.set(0, 65, 2, Blocks.FERN)
        s.use(CUT)
        assertTrue(s.level.getBlockState(ahead).isAir)
        assertEquals(1, s.spent())
        s.tick(20)
        // Refilling the bar makes the stone case measure only its own cost, which must be zero
        // because stone is left standing.
        s.player.foodData.foodLevel = 20
        s.set(0, 65, 2, Blocks.STONE)
        s.use(CUT)
        assertTrue(s.level.getBlockState(ahead).`is`(Blocks.STONE))
        assertEquals(0, s.spent())
    }

    @Test
    fun `J12 Decorate carpets the ground in a disc of radius 6 around the player and hangs a painting on the wall ahead`() {
        val s = newSession()
        s.set(0, 65, 2, Blocks.STONE)
        s.fire(DECORATE)
        // Carpets are counted only at y 64, on top of the floor; 113 is the number of integer (x,
        // z) points with x² + z² ≤ 36, e.g. 13 across the row z = 0, all inside the 33×33 floor.
        assertEquals(113, s.level.getBlocks().count { (p, st) -> p.y == 64 && st.block is CarpetBlock })
        assertEquals(1, s.level.allEntities.count { it is Painting })
        // Under spawn protection nothing may be placed.
        val guarded = newSession().apply { server.spawnProtectionRadius = 16 }
        guarded.set(0, 65, 2, Blocks.STONE)
        guarded.fire(DECORATE)
        assertEquals(0, guarded.level.getBlocks().values.count { it.block is CarpetBlock } + guarded.level.allEntities.count { it is Painting })
        assertTrue(guarded.said().contains("nothing here to decorate"), guarded.said())
    }

    @Test
    fun `J12 Decorate on a Pokemon may shine it instead of carpeting, and a shiny one refuses uncharged`() {
        val s = newSession()
        val mon = mon(s, false)
        val power = HMsConfig[DECORATE].power
        // Power 100 is set for this use, which the test then expects to shine the Pokémon rather
        // than lay carpet; the old power goes back right after firing.
        HMsConfig.set(DECORATE, power = 100)
        try {
            s.fire(DECORATE)
        } finally {
            HMsConfig.set(DECORATE, power = power)
        }
        assertTrue(mon.pokemon.shiny)
        assertEquals(0, s.level.getBlocks().values.count { it.block is CarpetBlock })
        s.tick(200)
        // The first use may have cost food; refilling makes the refused second use show a cost of
        // zero.
        s.player.foodData.foodLevel = 20
        s.use(DECORATE)
        assertTrue(s.said().contains("already as bright"), s.said())
        assertEquals(0, s.spent())
    }

    @Test
    fun `J12 Defog clears debuffs, the client's confusion and the seal aimed at, but keeps other effects`() {
        val s = newSession()
        val chest = BlockPos(5, 63, 5)
        s.set(5, 63, 5, Blocks.CHEST)
        // Standing at 5.5, 64, 5.5 and looking straight down aims at the chest at (5, 63, 5),
        // which Obstruct seals.
        s.player.moveTo(5.5, 64.0, 5.5, 0f, 90f)
        s.fire(OBSTRUCT)
        assertTrue(ObstructHandler.isSealed(s.level, chest))
        s.player.addEffect(MobEffectInstance(MobEffects.POISON, 200))
        s.player.addEffect(MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200))
        // Sends a confusion payload straight to the client so that Defog has client confusion to
        // clear.
        HMNetwork.sendToClient!!(s.player, HMConfusePayload(100))
        assertTrue(ClientConfusion.active)
        s.fire(DEFOG)
        assertFalse(s.player.hasEffect(MobEffects.POISON))
        // Speed is kept while poison is removed, so only harmful effects are cleared.
        assertTrue(s.player.hasEffect(MobEffects.MOVEMENT_SPEED))
        assertFalse(ClientConfusion.active)
        assertFalse(ObstructHandler.isSealed(s.level, chest))
    }

    @Test
    fun `J12 Destiny Bond takes the bound creature down when the player dies`() {
        val s = newSession()
        s.player.experienceLevel = 10
        val zombie = s.put(Zombie(s.level), 3.5)
        s.fire(DESTINY_BOND)
        // 100 magic damage is well above the player's 20 health; the bound zombie is checked one
        // tick later.
        s.player.hurt(s.player.damageSources().magic(), 100f)
        s.tick()
        assertTrue(zombie.isDeadOrDying)
    }

    @Test
    fun `J12 Dig digs out the dirt aimed at and drops it`() {
        val s = newSession()
        s.set(0, 63, 0, Blocks.DIRT)
        s.lookDown()
        s.fire(DIG)
        assertTrue(s.level.getBlockState(BlockPos(0, 63, 0)).isAir)
        assertEquals(1, s.drops(Items.DIRT))
    }

    @Test
    fun `J12 handler refusals reach the player and charge nothing`() {
        val s = newSession()
        s.player.experienceLevel = 10
        // Every ability here is taught at once, and the stone wall built next makes several of
        // them refuse.
        s.learn(BARRIER, BOOMERANG, CALM_MIND, CHARM, CONFUSION, DESTINY_BOND, DIG)
        // The 3×3 stone wall at z = 1 stands right in front of the player and is the cause of
        // several of the refusals below.
        for (x in -1..1) for (y in 64..66) s.set(x, y, 1, Blocks.STONE)
        s.use(BARRIER) // no room
        s.use(BOOMERANG) // no bone
        s.use(CHARM) // nothing within reach
        s.use(CONFUSION) // the wall is in the way
        s.use(DESTINY_BOND)
        s.lookDown()
        s.use(DIG) // stone needs no shovel
        // The hovering Pokémon is placed only after the other uses, so they had no creature within
        // reach.
        mon(s, false)
        // Resets the pitch to 0 after lookDown, so Calm Mind aims level at the hovering Pokémon at
        // eye height.
        s.player.moveTo(0.5, 64.0, 0.5, 0f, 0f)
        // The wall comes down so that Calm Mind can reach the Pokémon and refuse it only for not
        // being an Alpha.
        for (x in -1..1) for (y in 64..66) s.set(x, y, 1, Blocks.AIR)
        s.use(CALM_MIND) // not an Alpha
        val said = s.said()
        // Each phrase must appear in the player's collected chat, one per refusal, and the failure
        // message shows the whole chat.
        listOf("no room", "no bone", "line of sight", "aim at something to confuse", "tie yourself", "needs a shovel", "not an Alpha")
            .forEach { assertTrue(said.contains(it), "$it in $said") }
        // Seven refusals with no food taken: none of them charged.
        assertEquals(0, s.spent())
    }
}
