package com.prironia.dittohms.ability.handlers

import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.tags.BlockTags
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.entity.BeehiveBlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.HitResult
import java.util.UUID
import kotlin.random.asKotlinRandom

/**
 * Headbutt — launches the player along their look vector, with a small lift
 * so the arc reads. For a short window after the launch, the first living
 * entity or shakeable block within reach is struck: entities take damage,
 * while logs and mushroom blocks shake loot loose, may draw an Applin or a
 * Greedent, and anger nearby hives. Every strike also hurts the user.
 */
object HeadbuttHandler {
    private const val CHARGE_TICKS = 20
    private const val HIT_REACH = 2.0

    /** Players mid-charge, expiring at the recorded world game-time. */
    private val charging = mutableMapOf<UUID, Charge>()

    private data class Charge(val expiry: Long, var spent: Boolean = false)

    fun execute(player: ServerPlayer): Boolean {
        if (!player.onGround()) {
            AbilityManager.reportFailure("you need both feet on the ground to throw yourself anywhere.")
            return false
        }

        val look = player.lookAngle
        // Power is floored at 1 and scaled by a tenth: power 10 gives a 1.0 multiplier, so looking
        // level launches at 1.0 forward with 0.2 lift.
        val power = HMsConfig.get(DittoAbility.HEADBUTT).power.coerceAtLeast(1) / 10.0
        player.setDeltaMovement(
            look.x * power,
            look.y * power * 0.4 + 0.2, // dash forward, with a small lob so the arc reads
            look.z * power,
        )
        // The client owns player movement, so the new velocity has to be pushed to it for the
        // launch to happen.
        player.connection.send(ClientboundSetEntityMotionPacket(player))
        // Clears any fall distance already built up, so landing damage counts only from this
        // launch.
        player.resetFallDistance()

        // Overwrites any live charge, so using the ability again restarts a fresh 20-tick window.
        charging[player.uuid] = Charge(player.level().gameTime + CHARGE_TICKS)
        return true
    }

    fun tick(server: MinecraftServer) {
        val iterator = charging.iterator()
        while (iterator.hasNext()) {
            val (uuid, charge) = iterator.next()
            val player = server.playerList.getPlayer(uuid)
            // Drops charges whose player has logged off or whose window has passed; a charge never
            // outlives its expiry tick.
            if (player == null || player.level().gameTime >= charge.expiry) {
                iterator.remove()
                continue
            }
            // A tick with no hit leaves the charge in place, so the strike is retried every tick
            // until expiry; the first hit ends it, allowing one strike per launch.
            if (!charge.spent && impact(player)) {
                charge.spent = true
                iterator.remove()
            }
        }
    }

    private fun impact(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val eye = player.eyePosition
        val target = eye.add(player.lookAngle.scale(HIT_REACH))

        // The search box surrounds the player regardless of facing, and entities are checked
        // before blocks, so a nearby creature is struck even when a log is in view.
        val victim = level.getEntities(
            player,
            player.boundingBox.inflate(HIT_REACH),
        ) { it is LivingEntity && it.isAlive }
            .firstOrNull() as? LivingEntity
        if (victim != null) {
            // Damage is power / 4: power 10 deals 2.5.
            victim.hurt(
                player.damageSources().playerAttack(player),
                HMsConfig.get(DittoAbility.HEADBUTT).power.coerceAtLeast(1) / 4f,
            )
            recoil(player, "§7You crack heads with §f${victim.name.string}§7.")
            return true
        }

        // The ray runs from the eye 2 blocks along the look vector, passes through fluids and
        // stops at collision shapes.
        val hit = level.clip(ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player))
        // Returning false keeps the charge open for later ticks.
        if (hit.type != HitResult.Type.BLOCK) return false
        val pos = hit.blockPos
        val struck = level.getBlockState(pos)
        if (!isShakeable(struck)) return false

        shake(player, level, pos, struck)
        recoil(player, "§7The tree shudders — something falls loose.")
        return true
    }

    /** Shakeable targets: logs, mushroom stems, and mushroom blocks. */
    private fun isShakeable(state: BlockState): Boolean =
        state.`is`(BlockTags.LOGS) ||
            state.`is`(Blocks.BROWN_MUSHROOM_BLOCK) ||
            state.`is`(Blocks.RED_MUSHROOM_BLOCK) ||
            state.`is`(Blocks.MUSHROOM_STEM)

    /** Loot shaken loose of any shakeable block, as item to maximum count. */
    private val SHAKEN_LOOT: List<Pair<Item, Int>> = listOf(Items.STICK to 3)

    /** Maximum loose saplings scattered. */
    private const val MAX_SAPLINGS = 2

    /** Woods whose shaken canopy bears apples. */
    private val APPLE_WOODS = setOf("oak", "dark_oak")

    /** 1-in-N chance a shaken log draws a passing Applin (apple woods only). */
    private const val APPLIN_ODDS = 100

    /** 1-in-N chance a hungry Greedent follows the rustling, independent of
     *  whether apples fell. */
    private const val GREEDENT_ODDS = 60
    private val GREEDENT_LEVELS = 24..35

    /** Upper bound on how many logs below the struck one we step down to find
     *  the lowest trunk block. */
    private const val TRUNK_SEARCH = 24

    private val APPLIN_LEVELS = 5..15

    private fun shake(player: ServerPlayer, level: ServerLevel, pos: BlockPos, struck: BlockState) {
        for ((item, max) in SHAKEN_LOOT) dropLoot(level, pos, item, max)

        // Mushroom blocks shake their own mushroom loose, mushroom stems drop
        // nothing extra, and any other log drops its wood's sapling if one exists.
        val hasApples = APPLE_WOODS.contains(woodOf(struck))
        // At most one apple, dropped half the time.
        if (hasApples) dropLoot(level, pos, Items.APPLE, 1)
        if (struck.`is`(Blocks.BROWN_MUSHROOM_BLOCK)) {
            dropLoot(level, pos, Items.BROWN_MUSHROOM, 2)
        } else if (struck.`is`(Blocks.RED_MUSHROOM_BLOCK)) {
            dropLoot(level, pos, Items.RED_MUSHROOM, 2)
        } else if (struck.`is`(Blocks.MUSHROOM_STEM)) {
            // no sapling here — see note above.
        } else {
            // Drops 0 to 2 saplings, and none when the wood has no registered sapling.
            saplingFor(struck)?.let { dropLoot(level, pos, it, MAX_SAPLINGS) }
        }
        level.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 1.0f, 0.8f)

        // The noise of the shaken tree draws whatever lives around here.
        if (hasApples && level.random.nextInt(APPLIN_ODDS) == 0) {
            dropPokemon(level, pos, "applin", APPLIN_LEVELS)
        }
        if (level.random.nextInt(GREEDENT_ODDS) == 0) {
            dropPokemon(level, pos, "greedent", GREEDENT_LEVELS)
        }
        // Headbutting near a hive angers the bees inside it — they rush you.
        angerHives(player, level, pos)
    }

    /** The wood family of a log block, e.g. `stripped_oak_log` -> `oak`. */
    private fun woodOf(state: BlockState): String =
        BuiltInRegistries.BLOCK.getKey(state.block).path
            .removePrefix("stripped_").removeSuffix("_log").removeSuffix("_wood")

    /** Empties every beehive/bee_nest within a few blocks of the struck spot
     *  in emergency mode, so its bees pour out at the player. */
    private fun angerHives(player: ServerPlayer, level: ServerLevel, pos: BlockPos) {
        // Covers a 5x8x5 box reaching 5 blocks above the hit spot but only 2 below, so hives in
        // the canopy are included.
        BlockPos.betweenClosed(pos.offset(-2, -2, -2), pos.offset(2, 5, 2)).forEach { candidate ->
            val state = level.getBlockState(candidate)
            if (!state.`is`(BlockTags.BEEHIVES)) return@forEach
            val hive = level.getBlockEntity(candidate) as? BeehiveBlockEntity ?: return@forEach
            hive.emptyAllLivingFromHive(player, state, BeehiveBlockEntity.BeeReleaseStatus.EMERGENCY)
        }
    }

    /** The sapling/propagule of a log's wood family, e.g.
     *  `oak_log` -> `oak_sapling`, `mangrove_log` -> `mangrove_propagule`.
     *  Null when no such item is registered. */
    private fun saplingFor(state: BlockState): Item? {
        val id = BuiltInRegistries.BLOCK.getKey(state.block)
        // Example: `stripped_dark_oak_wood` -> `dark_oak` -> `dark_oak_sapling`.
        val base = id.path.removePrefix("stripped_").removeSuffix("_log")
            .removeSuffix("_wood").removeSuffix("_stem").removeSuffix("_hyphae")
        for (suffix in listOf("_sapling", "_propagule")) {
            // The sapling is looked up in the block's own namespace, and `_sapling` is tried
            // before `_propagule`.
            val candidate = ResourceLocation.fromNamespaceAndPath(id.namespace, base + suffix)
            if (BuiltInRegistries.ITEM.containsKey(candidate)) return BuiltInRegistries.ITEM.get(candidate)
        }
        return null
    }

    /** Spawns `species` at a random level in [levels] beside the struck tree.
     *  Walks down the trunk to its base, then places the Pokemon one step out
     *  on an air block with ground beneath it, falling back to the block above
     *  the trunk base if no side qualifies. */
    private fun dropPokemon(level: ServerLevel, struckAt: BlockPos, species: String, levels: IntRange) {
        var trunk = struckAt
        var descended = 0
        // Stops at the first non-log below or after 24 steps, whichever comes first.
        while (descended < TRUNK_SEARCH && level.getBlockState(trunk.below()).`is`(BlockTags.LOGS)) {
            trunk = trunk.below()
            descended++
        }
        // Takes the first horizontal neighbour that is air with something solid beneath it.
        val spot = Direction.Plane.HORIZONTAL.asSequence()
            .map { trunk.relative(it) }
            .firstOrNull { level.getBlockState(it).isAir && !level.getBlockState(it.below()).isAir }
            ?: trunk.above()

        val pokemon = PokemonProperties.parse(species).create()
        // Seeds from the world random so the level draw follows world RNG; the range is inclusive,
        // e.g. 5..15 can give 15.
        pokemon.level = levels.random(java.util.Random(level.random.nextLong()).asKotlinRandom())
        level.addFreshEntity(PokemonEntity(level, pokemon, CobblemonEntities.POKEMON).also {
            // The +0.5 offsets centre the Pokemon on the block, and it is given a random facing.
            it.moveTo(spot.x + 0.5, spot.y.toDouble(), spot.z + 0.5, level.random.nextFloat() * 360f, 0f)
        })
    }

    /** Hurts the user by an amount scaled from the configured power and shows the message. */
    private fun recoil(player: ServerPlayer, message: String) {
        // Self-harm is power / 10: power 10 costs 1.0.
        val selfHarm = HMsConfig.get(DittoAbility.HEADBUTT).power.coerceAtLeast(1) / 10f
        player.hurt(player.damageSources().flyIntoWall(), selfHarm)
        player.displayClientMessage(Component.literal(message), true)
    }

    private fun dropLoot(level: ServerLevel, pos: BlockPos, item: Item, max: Int) {
        // Count is uniform over 0..max, so max 3 drops nothing one time in four; max must not be
        // negative.
        val count = level.random.nextInt(max + 1)
        if (count <= 0) return
        level.addFreshEntity(ItemEntity(level, pos.x + 0.5, pos.y + 1.0, pos.z + 0.5, ItemStack(item, count)))
    }
}
