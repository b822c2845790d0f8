/*
 * A third set of active-ability tests, for throws, block moves, weather, lures, decoys and item
 * theft, each run in a new session. fire places the player at the floor's centre with a chosen
 * pitch, learns the ability and uses it; later uses of the same ability go through use alone,
 * usually after 20 ticks. MixedBrushable adds the BrushableCompleteMixin interface to a brushable
 * block entity, so that Tail Whip finds it on the buried block here as it would in the game. The
 * last tests cover refusals and edge cases: nothing to throw, dry ground, blocked pushes, double
 * chests and legendary species.
 */
package com.prironia.dittohms

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer
import com.prironia.dittohms.ability.DittoAbility.*
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.ability.handlers.SubstituteHandler
import com.prironia.dittohms.client.ClientDisguises
import com.prironia.dittohms.entity.SeedProjectile
import com.prironia.dittohms.example.Session
import com.prironia.dittohms.mixin.BrushableCompleteMixin
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.Container
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.LightningBolt
import net.minecraft.world.entity.decoration.ArmorStand
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.monster.Zombie
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.ChestBlock
import net.minecraft.world.level.block.entity.BrushableBlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.level.block.state.properties.ChestType
import net.minecraft.world.level.GameType
import net.minecraft.world.level.Level
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

/** What the BrushableCompleteMixin gives every BrushableBlockEntity in the game; no mixin runtime runs here. */
private class MixedBrushable(pos: BlockPos, state: BlockState) : BrushableBlockEntity(pos, state), BrushableCompleteMixin {
    /**
     * Hands the interface call to the block entity's own brushingCompleted, which is what the
     * mixin gives each such entity in the game.
     */
    override fun invokeBrushingCompleted(player: Player) = brushingCompleted(player)
}

class Actives3Test {
    private fun Session.fire(a: DittoAbility, xRot: Float = 0f) {
        player.moveTo(0.5, 64.0, 0.5, 0f, xRot)
        // Unlike go in the other tests, no levels are given here; tests that need them set
        // experienceLevel first.
        learn(a); use(a)
    }
    private fun Session.put(x: Int, y: Int, z: Int, b: Block) = BlockPos(x, y, z).also { level.setBlockAndUpdate(it, b.defaultBlockState()) }
    private fun Session.block(x: Int, y: Int, z: Int) = level.getBlockState(BlockPos(x, y, z)).block
    /**
     * Yaw 180 turns the zombie to face north, toward the player.
     */
    private fun Session.zombie(z: Double) = Zombie(level).also { it.moveTo(0.5, 64.0, z, 180f, 0f); level.addFreshEntity(it) }
    private inline fun <reified T> Session.all() = level.allEntities.filterIsInstance<T>()
    private fun Session.has(item: net.minecraft.world.item.Item) = player.inventory.countItem(item)

    @Test
    fun `J12 Revival Blessing heals and revives the party for the whole hunger bar`() {
        val s = newSession()
        s.player.experienceLevel = 20
        // One fainted and one poisoned party member: both must end at full health, the poison
        // gone, and the food bar at 0.
        val fainted = Pokemon().apply { currentHealth = 0 }
        val sick = Pokemon().apply { currentHealth = 1; status = PersistentStatusContainer("poison") }
        Cobblemon.storage.getParty(s.player).apply { add(fainted); add(sick) }
        s.fire(REVIVAL_BLESSING)
        listOf(fainted, sick).forEach { assertEquals(it.maxHealth, it.currentHealth) }
        assertNull(sick.status)
        assertEquals(0, s.player.foodData.foodLevel)
    }

    @Test
    fun `J12 Rock Throw hurls one stone that lands as a block`() {
        val s = newSession()
        s.player.inventory.add(ItemStack(Items.COBBLESTONE, 2))
        // A 30° pitch lands the stone near the player; only one of the two cobblestone is used,
        // and the new block must stand above the floor (y > 63).
        s.fire(ROCK_THROW, xRot = 30f)
        s.tick(20)
        assertEquals(1, s.has(Items.COBBLESTONE))
        assertTrue(s.level.blocks.any { (p, st) -> p.y > 63 && st.`is`(Blocks.COBBLESTONE) })
    }

    @Test
    fun `J12 Rototiller tills the dirt under the grass it aims at`() {
        val s = newSession()
        s.put(0, 63, 2, Blocks.DIRT)
        s.put(0, 64, 2, Blocks.SHORT_GRASS)
        s.fire(ROTOTILLER, xRot = 40f)
        assertEquals(Blocks.FARMLAND, s.block(0, 63, 2))
        assertEquals(Blocks.AIR, s.block(0, 64, 2))
    }

    @Test
    fun `J12 Seed Bomb throws a seed that explodes on what it hits`() {
        val s = newSession()
        val zombie = s.zombie(3.5)
        s.player.inventory.add(ItemStack(Items.WHEAT_SEEDS))
        s.fire(SEED_BOMB)
        s.tick(10)
        assertEquals(0, s.has(Items.WHEAT_SEEDS))
        // Ten ticks are enough for the seed to reach and hurt the zombie 3 blocks ahead; the only
        // seed is used up.
        assertTrue(zombie.health < zombie.maxHealth)
    }

    @Test
    fun `J12 Stockpile swallows the water aimed at`() {
        val s = newSession()
        s.put(0, 63, 2, Blocks.WATER)
        s.fire(STOCKPILE, xRot = 40f)
        assertEquals(Blocks.AIR, s.block(0, 63, 2))
    }

    @Test
    fun `J12 Strength pushes the block aimed at one block on`() {
        val s = newSession()
        s.put(0, 65, 2, Blocks.DIRT)
        s.fire(STRENGTH)
        assertEquals(Blocks.AIR, s.block(0, 65, 2))
        assertEquals(Blocks.DIRT, s.block(0, 65, 3))
    }

    @Test
    fun `J12 String Shot plants a web ahead when standing still`() {
        val s = newSession()
        s.fire(STRING_SHOT)
        // Standing still, the web lands 7.5 blocks ahead at (0, 65, 8).
        assertEquals(Blocks.COBWEB, s.block(0, 65, 8))
    }

    @Test
    fun `J12 Substitute leaves a decoy that draws aggro and soaks hits until it bursts`() {
        val s = newSession()
        val zombie = s.zombie(5.5).apply { target = s.player }
        s.fire(SUBSTITUTE)
        val stand = s.all<ArmorStand>().single()
        assertEquals(s.player.name.string, stand.customName!!.string)
        assertTrue(s.player.hasEffect(MobEffects.INVISIBILITY) && ClientDisguises.isHidden(s.player.uuid))
        assertEquals(s.player.uuid, ClientDisguises.skinOwner(stand.uuid))
        s.tick(10)
        assertSame(stand, zombie.target)
        // J16: the hits go to the decoy's pool (5 for a 20 HP player), as ArmorStandHurtMixin hands them from the stand's hurt.
        val hit = { assertTrue(SubstituteHandler.onHit(stand, 4f)) }
        hit(); s.tick()
        assertFalse(stand.isRemoved)
        hit(); s.tick()
        assertTrue(stand.isRemoved)
        assertNull(ClientDisguises.skinOwner(stand.uuid))
        // Thirty more ticks pass before checking that the player is no longer hidden on the
        // client.
        s.tick(30)
        assertFalse(ClientDisguises.isHidden(s.player.uuid))
        // A decoy left behind when its owner changes dimension is taken down.
        val traveller = newSession()
        traveller.fire(SUBSTITUTE)
        val left = traveller.all<ArmorStand>().single()
        // Moving the owner to the Nether must take down the stand left behind in the overworld
        // within one tick.
        traveller.player.teleportTo(traveller.server.getLevel(Level.NETHER)!!, 0.5, 64.0, 0.5, 0f, 0f)
        traveller.tick()
        assertTrue(left.isRemoved)
    }

    @Test
    fun `J12 Sunny Day clears the sky for its power`() {
        val s = newSession()
        // Rain is set for 6000 ticks; after Sunny Day it must stop and clear weather must run for
        // 6000.
        s.level.setWeatherParameters(0, 6000, true, false)
        s.fire(SUNNY_DAY)
        assertFalse(s.level.isRaining)
        assertEquals(6000, s.level.clearWeatherTime)
    }

    @Test
    fun `J12 Sweet Scent lures more of the species around`() {
        val s = newSession()
        val pikachu = PokemonSpecies.getByName("pikachu")
        s.level.addFreshEntity(PokemonEntity(s.level, pikachu.create(5), CobblemonEntities.POKEMON).apply { moveTo(5.5, 64.0, 0.5) })
        s.fire(SWEET_SCENT)
        val lured = s.all<PokemonEntity>()
        // One Pikachu is set down and four are counted after, so three more were lured, all of the
        // same species.
        assertEquals(4, lured.size)
        assertTrue(lured.all { it.pokemon.species == pikachu })
    }

    @Test
    fun `J12 Tail Whip makes a buried item come loose and roots drop from rooted dirt`() {
        val s = newSession()
        val pos = s.put(0, 63, 2, Blocks.SUSPICIOUS_SAND)
        // The block entity is a MixedBrushable holding a diamond, so Tail Whip can complete
        // brushing on it.
        s.level.setBlockEntity(MixedBrushable(pos, s.level.getBlockState(pos)).apply { item = ItemStack(Items.DIAMOND) })
        s.fire(TAIL_WHIP, xRot = 40f)
        assertEquals(Blocks.SAND, s.block(0, 63, 2))
        assertEquals(Items.DIAMOND, s.all<ItemEntity>().single().item.item)
        s.tick(20)
        s.put(0, 63, 2, Blocks.ROOTED_DIRT)
        s.use(TAIL_WHIP)
        assertEquals(Blocks.DIRT, s.block(0, 63, 2))
        assertTrue(s.all<ItemEntity>().any { it.item.`is`(Items.HANGING_ROOTS) })
    }

    @Test
    fun `J12 Teleport lands the player on top of the block looked at`() {
        val s = newSession()
        s.put(0, 65, 10, Blocks.STONE)
        s.fire(TELEPORT)
        assertEquals(BlockPos(0, 66, 10), s.player.blockPosition())
    }

    @Test
    fun `J12 Thief takes what the creature looked at holds`() {
        val s = newSession()
        val zombie = s.zombie(3.5)
        zombie.setItemSlot(EquipmentSlot.MAINHAND, ItemStack(Items.IRON_AXE))
        s.fire(THIEF)
        assertTrue(zombie.mainHandItem.isEmpty)
        assertEquals(1, s.has(Items.IRON_AXE))
        assertTrue(s.said().contains(ItemStack(Items.IRON_AXE).hoverName.string), s.said())
    }

    @Test
    fun `J12 Thief drops at the player what does not fit`() {
        val s = newSession()
        // All 36 main slots get full stone stacks, then slot 5 is set to 60 arrows, the only room
        // left for arrows.
        for (i in 0 until 36) s.player.inventory.setItem(i, ItemStack(Items.STONE, 64))
        s.player.inventory.setItem(5, ItemStack(Items.ARROW, 60))
        s.zombie(3.5).setItemSlot(EquipmentSlot.MAINHAND, ItemStack(Items.ARROW, 10))
        s.fire(THIEF)
        assertEquals(64, s.has(Items.ARROW))
        // Of the zombie's 10 arrows, 4 fill slot 5 to 64 and the other 6 must lie as item entities
        // at the player.
        assertEquals(6, s.level.allEntities.filterIsInstance<ItemEntity>().sumOf { if (it.item.`is`(Items.ARROW)) it.item.count else 0 })
    }

    @Test
    fun `J12 Thunder calls a ring of bolts credited to the player`() {
        val s = newSession()
        s.player.experienceLevel = 10
        s.fire(THUNDER)
        val bolts = s.all<LightningBolt>()
        assertEquals(3, bolts.size)
        // Three bolts, each 3 blocks from the player within 1e-6 and credited to the player as
        // cause.
        bolts.forEach { assertEquals(3.0, it.position().distanceTo(s.player.position()), 1e-6); assertSame(s.player, it.cause) }
    }

    @Test
    fun `J12 Rock Throw and Seed Bomb refuse with nothing fit to throw, creative throws stone for free`() {
        val s = newSession()
        // Dirt is neither stone nor seeds, so both throws refuse and the dirt stays.
        s.player.inventory.add(ItemStack(Items.DIRT))
        s.learn(ROCK_THROW, SEED_BOMB)
        s.use(ROCK_THROW); s.use(SEED_BOMB)
        assertTrue(s.said().contains("you have no stone to throw.") && s.said().contains("you have no seeds to throw."))
        assertTrue(s.all<SeedProjectile>().isEmpty())
        s.player.setGameMode(GameType.CREATIVE)
        // In creative mode Rock Throw throws cobblestone without any in the inventory, and the
        // dirt is still untaken.
        s.use(ROCK_THROW)
        assertEquals(Items.COBBLESTONE, s.all<SeedProjectile>().single().item.item)
        assertEquals(1, s.has(Items.DIRT))
    }

    @Test
    fun `J12 Stockpile burns on lava, drains a waterlogged block and keeps it, refuses dry ground`() {
        val s = newSession()
        val at = s.put(0, 63, 2, Blocks.LAVA)
        s.fire(STOCKPILE, xRot = 40f)
        assertEquals(Blocks.AIR, s.block(0, 63, 2))
        // Swallowing lava costs 4 of the player's 20 health.
        assertEquals(16f, s.player.health)
        val wet = Blocks.CHEST.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true)
        s.level.setBlockAndUpdate(at, wet)
        s.tick(20); s.use(STOCKPILE)
        // Draining the waterlogged chest must keep the chest and change only its WATERLOGGED
        // value.
        assertEquals(wet.setValue(BlockStateProperties.WATERLOGGED, false), s.level.getBlockState(at))
        s.put(0, 63, 2, Blocks.STONE)
        s.tick(20); s.use(STOCKPILE)
        assertTrue(s.said().contains("that isn't water or lava."))
    }

    @Test
    fun `J12 Strength refuses a blocked push, then moves a double chest whole with its items`() {
        val s = newSession()
        val chest = Blocks.CHEST.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST)
        val a = BlockPos(0, 64, 2)
        s.level.setBlockAndUpdate(a, chest.setValue(ChestBlock.TYPE, ChestType.LEFT))
        // The two halves of a double chest facing east: LEFT at z 2, RIGHT at z 3; the stone at z
        // 4 leaves no room to push the pair one block south.
        s.level.setBlockAndUpdate(a.south(), chest.setValue(ChestBlock.TYPE, ChestType.RIGHT))
        (s.level.getBlockEntity(a) as Container).setItem(0, ItemStack(Items.DIAMOND))
        s.put(0, 64, 4, Blocks.STONE)
        s.fire(STRENGTH, xRot = 35f)
        assertTrue(s.said().contains("no room to push it that way."))
        assertEquals(Blocks.CHEST, s.block(0, 64, 2))
        s.put(0, 64, 4, Blocks.AIR)
        s.use(STRENGTH)
        assertEquals(Blocks.AIR, s.block(0, 64, 2))
        // After the push the pair sits at z 3 and 4 with its halves in the same order.
        assertEquals(ChestType.LEFT, s.level.getBlockState(a.south()).getValue(ChestBlock.TYPE))
        assertEquals(ChestType.RIGHT, s.level.getBlockState(a.south(2)).getValue(ChestBlock.TYPE))
        assertEquals(1, (s.level.getBlockEntity(a.south()) as Container).countItem(Items.DIAMOND))
    }

    @Test
    fun `J12 String Shot trails two webs behind a walking player`() {
        val s = newSession()
        s.tick()
        // Moving 0.3 east between ticks makes the player a walking one, so the webs go behind, to
        // the west, at x -1.
        s.player.moveTo(0.8, 64.0, 0.5, 0f, 0f)
        s.tick()
        s.learn(STRING_SHOT); s.use(STRING_SHOT)
        assertEquals(Blocks.COBWEB, s.block(-1, 64, 0))
        assertEquals(Blocks.COBWEB, s.block(-1, 65, 0))
    }

    @Test
    fun `J12 Sweet Scent never lures legendaries, seen nearby or picked at random`() {
        val s = newSession()
        // The Mewtwo is added without being moved and must never be copied, nor may any random
        // pick be legendary or mythical.
        s.level.addFreshEntity(PokemonEntity(s.level, PokemonSpecies.getByName("mewtwo").create(5), CobblemonEntities.POKEMON))
        s.fire(SWEET_SCENT)
        // drop(1) skips the first PokemonEntity the level lists, expected to be the Mewtwo added
        // first.
        val lured = s.all<PokemonEntity>().drop(1)
        assertFalse(lured.isEmpty())
        assertTrue(lured.none { it.pokemon.species.labels.any { l -> l in setOf("legendary", "mythical") } })
    }
}
