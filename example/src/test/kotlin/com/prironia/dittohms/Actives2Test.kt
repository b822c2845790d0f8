/*
 * More active-ability tests, each driving one ability through go and checking blocks, entities,
 * health, weather or saved data. go moves the player to the floor's centre with a chosen pitch and
 * 20 levels before learning and using, so any earlier pitch or level change is undone by each
 * call. The helpers floor and count act only on the 17×17 square from -8 to 8, so the counts below
 * compare against 289. Tests that change an ability's power in HMsConfig put it back in finally,
 * since that setting is shared across sessions.
 */
package com.prironia.dittohms

import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.PokemonSizeCategory
import com.mojang.authlib.GameProfile
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility.*
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.entity.SeedProjectile
import com.prironia.dittohms.example.Session
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ClientInformation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.Container
import net.minecraft.world.InteractionResult
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.item.PrimedTnt
import net.minecraft.world.entity.monster.Zombie
import net.minecraft.world.entity.projectile.EyeOfEnder
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.CropBlock
import net.minecraft.world.level.levelgen.structure.Structure
import net.neoforged.neoforge.network.PacketDistributor
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.util.UUID

class Actives2Test {
    /** Faces south from the floor's centre, pitched [xRot], learns [a] and fires it through its use payload. */
    private fun Session.go(a: DittoAbility, xRot: Float = 0f) {
        player.experienceLevel = 20
        player.moveTo(0.5, 64.0, 0.5, 0f, xRot)
        learn(a)
        use(a)
    }

    private fun Session.floor(b: Block) = (-8..8).forEach { x -> (-8..8).forEach { z -> level.setBlockAndUpdate(BlockPos(x, 63, z), b.defaultBlockState()) } }
    /**
     * Sums, over the 17×17 square only, the blocks of one kind at height y.
     */
    private fun Session.count(b: Block, y: Int) = (-8..8).sumOf { x -> (-8..8).count { z -> level.getBlockState(BlockPos(x, y, z)).`is`(b) } }
    private fun Session.put(pos: BlockPos, b: Block) = level.setBlockAndUpdate(pos, b.defaultBlockState())
    private fun Session.zombie(z: Double) = Zombie(level).also { it.moveTo(0.5, 64.0, z, 0f, 0f); level.addFreshEntity(it) }
    /**
     * An XL Eevee 2 blocks ahead at foot level, the size Outrage accepts; the failure test shrinks
     * it to L.
     */
    private fun Session.xlPokemon() = PokemonEntity(level, PokemonProperties.parse("eevee").create(), CobblemonEntities.POKEMON).also {
        it.pokemon.sizeCategory = PokemonSizeCategory.XL
        it.moveTo(0.5, 64.0, 2.5, 0f, 0f)
        level.addFreshEntity(it)
    }

    @Test
    fun `J12 Earthquake heaves or cracks the soft ground around you, not under you`() {
        val s = newSession()
        s.floor(Blocks.DIRT)
        s.go(EARTHQUAKE)
        // Of the 289 dirt floor blocks, more than 40 must have changed, and some dirt must have
        // been heaved up to y 64.
        assertTrue(s.count(Blocks.DIRT, 63) < 17 * 17 - 40)
        assertTrue(s.count(Blocks.DIRT, 64) > 0)
        // The block under the player, (0, 63, 0), must stay dirt.
        assertTrue(s.level.getBlockState(BlockPos(0, 63, 0)).`is`(Blocks.DIRT))
    }

    @Test
    fun `J12 Egg Bomb throws one egg that blasts a hole where it lands`() {
        val s = newSession()
        s.floor(Blocks.DIRT)
        // Two eggs in slot 5; exactly one must be used by the single throw.
        s.player.inventory.setItem(5, ItemStack(Items.EGG, 2))
        // A 30° pitch aims the throw down at the floor ahead; 40 ticks later at least one dirt
        // block of the 289 must be gone.
        s.go(EGG_BOMB, 30f)
        assertEquals(1, s.player.inventory.getItem(5).count)
        assertTrue(s.level.allEntities.any { it is SeedProjectile })
        s.tick(40)
        assertTrue(s.count(Blocks.DIRT, 63) < 17 * 17)
    }

    @Test
    fun `J12 Ember primes the TNT aimed at and sets alight what stands in front`() {
        val s = newSession()
        // The TNT at (0, 65, 3) is at eye height; the zombie at z 2.0 stands between it and the
        // player.
        s.put(BlockPos(0, 65, 3), Blocks.TNT)
        val z = s.zombie(2.0)
        s.go(EMBER)
        assertTrue(s.level.getBlockState(BlockPos(0, 65, 3)).isAir)
        assertTrue(s.level.allEntities.any { it is PrimedTnt })
        assertTrue(z.isOnFire)
    }

    @Test
    fun `J12 Eruption pours lava onto the block aimed at`() {
        val s = newSession()
        // From an eye height of about 1.62 above the feet, a 45° pitch meets the floor top near z
        // = 0.5 + 1.62 = 2.12, so the lava lands on (0, 63, 2) at (0, 64, 2).
        s.go(ERUPTION, 45f)
        assertTrue(s.level.getBlockState(BlockPos(0, 64, 2)).`is`(Blocks.LAVA))
    }

    @Test
    fun `J12 Headbutt launches you into a creature, hurting both`() {
        val s = newSession()
        val z = s.zombie(2.0)
        // Two ticks let the zombie land before the player is launched into it.
        s.tick(2) // settles onto the floor
        s.go(HEADBUTT)
        assertTrue(s.player.deltaMovement.z > 0.5)
        s.tick()
        // The zombie loses 2.5 and the player 1 once the collision tick has run.
        assertEquals(z.maxHealth - 2.5f, z.health)
        assertEquals(s.player.maxHealth - 1f, s.player.health)
    }

    @Test
    fun `J12 Headbutt into a tree shakes loot loose`() {
        val s = newSession()
        s.put(BlockPos(0, 65, 2), Blocks.OAK_LOG)
        s.tick(2)
        // Seeds the level's random so that the shake gives loot on this run.
        s.level.random.setSeed(1)
        s.go(HEADBUTT)
        s.tick()
        assertTrue(s.said().contains("The tree shudders"))
        assertTrue(s.level.allEntities.any { it is ItemEntity })
    }

    @Test
    fun `J12 Leafage ripens crops and seeds flowers on grass`() {
        val s = newSession()
        s.floor(Blocks.GRASS_BLOCK)
        s.put(BlockPos(2, 63, 0), Blocks.FARMLAND)
        s.put(BlockPos(2, 64, 0), Blocks.WHEAT)
        s.go(LEAFAGE)
        assertEquals(7, s.level.getBlockState(BlockPos(2, 64, 0)).getValue(CropBlock.AGE))
        assertTrue(listOf(Blocks.POPPY, Blocks.DANDELION, Blocks.SHORT_GRASS).sumOf { s.count(it, 64) } > 0)
    }

    @Test
    fun `J12 Minimize halves you for its time`() {
        val s = newSession()
        s.go(MINIMIZE)
        assertEquals(0.5f, s.player.scale)
        // Ticks exactly the configured power before checking that the scale is back to 1.
        s.tick(HMsConfig.get(MINIMIZE).power)
        assertEquals(1f, s.player.scale)
    }

    @Test
    fun `J12 Miracle Eye sends an eye toward the nearest tagged structure and breaks it`() {
        val s = newSession()
        val reg = s.level.registryAccess().registryOrThrow<Structure>(Registries.STRUCTURE)
        // Places a monument 400 blocks east; the eye must head east past x 10 and be removed
        // within 72 ticks without dropping an item.
        s.level.chunkSource.generator.addStructure(BlockPos(400, 40, 0), reg.wrapAsHolder(reg.get(ResourceLocation.parse("minecraft:monument"))!!))
        s.go(MIRACLE_EYE)
        val eye = s.level.allEntities.filterIsInstance<EyeOfEnder>().single()
        assertTrue(eye.target.x > 10)
        s.tick(72)
        assertTrue(eye.isRemoved)
        assertFalse(s.level.allEntities.any { it is ItemEntity })
    }

    @Test
    fun `J12 J16 Obstruct seals the container aimed at until its time is up`() {
        val s = newSession()
        val chest = BlockPos(0, 64, 2)
        s.put(chest, Blocks.CHEST)
        val power = HMsConfig.get(OBSTRUCT).power
        // Power 100 is what the 100-tick wait below relies on; the old value is restored in
        // finally.
        HMsConfig.set(OBSTRUCT, power = 100)
        try {
            // An unsealed chest gives PASS, a sealed one FAIL with a chat message, and PASS again
            // once the seal runs out.
            assertEquals(InteractionResult.PASS, s.rightClickBlock(chest))
            s.go(OBSTRUCT, 30f)
            assertEquals(InteractionResult.FAIL, s.rightClickBlock(chest))
            assertTrue(s.said().contains("It will not budge"))
            s.tick(100)
            assertEquals(InteractionResult.PASS, s.rightClickBlock(chest))
        } finally {
            HMsConfig.set(OBSTRUCT, power = power)
        }
    }

    @Test
    fun `J12 Outrage makes the XL Pokemon looked at an Alpha`() {
        val s = newSession()
        val mon = s.xlPokemon()
        s.go(OUTRAGE, 20f)
        assertTrue(mon.pokemon.isAlpha)
    }

    @Test
    fun `J12 Present fills the empty chest aimed at`() {
        val s = newSession()
        s.put(BlockPos(0, 64, 2), Blocks.CHEST)
        s.go(PRESENT, 30f)
        assertFalse((s.level.getBlockEntity(BlockPos(0, 64, 2)) as Container).isEmpty)
    }

    @Test
    fun `J12 Protect makes you invulnerable for its time`() {
        val s = newSession()
        s.go(PROTECT)
        assertFalse(s.player.hurt(s.level.damageSources().generic(), 5f))
        // isProtectOwed shows the saved data holds the grant while it lasts and drops it once the
        // power's ticks have passed.
        assertTrue(s.data.isProtectOwed(s.player.uuid))
        s.tick(HMsConfig.get(PROTECT).power)
        assertTrue(s.player.hurt(s.level.damageSources().generic(), 5f))
        assertFalse(s.data.isProtectOwed(s.player.uuid))
    }

    @Test
    fun `J12 Protect lifts its grant after a logout, and leaves one it did not give`() {
        val s = newSession()
        s.go(PROTECT)
        s.server.playerList.remove(s.player)
        s.tick()
        // Leaving and rejoining must not leave the player invulnerable from the grant given before
        // the logout.
        s.server.playerList.placeNewPlayer(s.player)
        assertFalse(s.player.isInvulnerable)
        val t = newSession()
        // This player was invulnerable before Protect, so its end must not take that away.
        t.player.isInvulnerable = true
        t.go(PROTECT)
        t.tick(HMsConfig.get(PROTECT).power)
        assertTrue(t.player.isInvulnerable)
    }

    @Test
    fun `J12 Rain Dance makes it rain for its time`() {
        val s = newSession()
        s.go(RAIN_DANCE)
        s.tick(100)
        assertTrue(s.level.isRaining)
    }

    @Test
    fun `J12 Rest waits for the others, then heals everyone resting and brings nightfall`() {
        val s = newSession()
        val other = ServerPlayer(s.server, s.level, GameProfile(UUID.randomUUID(), "Sleepy"), ClientInformation.createDefault())
        s.server.playerList.placeNewPlayer(other)
        // Day time 1000 becomes 13000 once both have rested, a step of 12000.
        s.level.setDayTime(1000)
        listOf(s.player, other).forEach { it.health = 4f; it.addEffect(MobEffectInstance(MobEffects.POISON, 200)) }
        s.go(REST)
        // After only the first request no one is healed yet; the second player is told someone
        // wants to rest.
        assertEquals(4f, s.player.health)
        assertTrue(other.said().contains("wants to rest"))
        AbilityManager.teach(other, REST, "")
        // Points PacketDistributor.connected at the second player before the next use; the
        // assertions then expect both players healed and cleared of effects.
        PacketDistributor.connected = other
        s.use(REST)
        listOf(s.player, other).forEach { assertEquals(it.maxHealth, it.health); assertTrue(it.activeEffects.isEmpty()) }
        assertEquals(0, s.player.foodData.foodLevel) // the first to ask pays the extra hunger
        assertEquals(13000, s.level.dayTime)
    }

    /**
     * Joins everything the player received in chat, for contains checks.
     */
    private fun ServerPlayer.said() = chatMessages.joinToString { it.string }

    @Test
    fun `J12 failed uses say why and cost nothing`() {
        val s = newSession()
        val mon = s.xlPokemon()
        // Shrinking the Eevee to L makes Outrage refuse it with "is not XL".
        mon.pokemon.sizeCategory = PokemonSizeCategory.L
        s.go(OUTRAGE, 20f)
        assertFalse(mon.pokemon.isAlpha)
        s.go(EGG_BOMB)
        // Straight down at 90° aims at the floor right under the player, which is refused as too
        // close; no lava may appear at (0, 64, 0).
        s.go(ERUPTION, 90f)
        // Fired at 30° before the chest exists, Obstruct aims at the stone floor, which does not
        // open.
        s.go(OBSTRUCT, 30f)
        s.put(BlockPos(0, 64, 2), Blocks.CHEST)
        (s.level.getBlockEntity(BlockPos(0, 64, 2)) as Container).setItem(3, ItemStack(Items.DIAMOND))
        s.go(PRESENT, 30f)
        assertEquals(Items.AIR, (s.level.getBlockEntity(BlockPos(0, 64, 2)) as Container).getItem(0).item)
        for (why in listOf("is not XL", "no eggs", "too close", "not something that opens", "empty it first")) assertTrue(s.said().contains(why), why)
        // go refills nothing, so a bar still at 20 shows none of the five refused uses charged
        // food.
        assertEquals(20, s.player.foodData.foodLevel)
        assertFalse(s.level.getBlockState(BlockPos(0, 64, 0)).`is`(Blocks.LAVA))
    }
}
