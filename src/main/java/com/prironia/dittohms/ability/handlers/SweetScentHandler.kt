package com.prironia.dittohms.ability.handlers

import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.trader.TrainerDitto
import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer

/**
 * SWEET_SCENT (`power` = number of Pokémon to lure, clamped 1..12) — spawns up to
 * `power` Pokémon near the player, picked from the species already around the
 * player, or at random when there are none nearby.
 */
object SweetScentHandler {

    /** Excluded Species labels (lowercased) — these Pokémon are never allowed to spawn from Sweet Scent. */
    private val EXCLUDED_LABELS = setOf("legendary", "mythical", "ultra_beast", "paradox")
    private const val MIN_RADIUS = 3
    private const val MAX_RADIUS = 8
    private const val SAMPLE_RADIUS = 64.0
    private const val VERTICAL_SEARCH = 4

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel() as ServerLevel
        // Clamped so a config value of 0 or below still lures one Pokémon, and anything above 12
        // lures 12.
        val max = HMsConfig[DittoAbility.SWEET_SCENT].power.coerceIn(1, 12)

        // Use the Pokémon around the player as the seed pool, rebuilt on every use.
        val sample = level.getEntitiesOfClass(
            PokemonEntity::class.java,
            player.boundingBox.inflate(SAMPLE_RADIUS),
        ) { !TrainerDitto.isTrainer(it) } // skip trainer Ditto shown as a PokemonEntity
        // Species are made distinct, so a species with many individuals nearby is no likelier to
        // be picked than one seen once.
        val pool = sample.map { it.pokemon.species }
            .filter { species -> species.labels.none { label -> label.lowercase() in EXCLUDED_LABELS } }
            .distinct()

        var spawned = 0
        // Caps total attempts at four per wanted spawn, e.g. power 3 gives 12 tries. A rejected
        // random species or a failed spot uses up a try. Once the target count is reached, the
        // remaining iterations return at once.
        repeat(max * 4) {
            if (spawned >= max) return@repeat
            val species = when {
                pool.isNotEmpty() -> pool.random()
                else -> {
                    val candidate = PokemonSpecies.random()
                    // An excluded random pick is not rerolled here; it costs this attempt.
                    if (candidate.labels.any { it.lowercase() in EXCLUDED_LABELS }) return@repeat
                    candidate
                }
            }
            val spot = findSpot(level, player) ?: return@repeat
            // The lured Pokémon's level follows the player's experience level, kept within 5..50.
            val pokemon = species.create(player.experienceLevel.coerceIn(5, 50))
            val entity = PokemonEntity(level, pokemon, CobblemonEntities.POKEMON)
            entity.moveTo(
                spot.x + 0.5, spot.y.toDouble(), spot.z + 0.5,
                level.random.nextFloat() * 360f, 0f,
            )
            // Only entities the level actually accepted count towards the total.
            if (level.addFreshEntity(entity)) spawned++
        }

        // Any spawn at all counts as success, even if fewer than `max` appeared.
        return if (spawned > 0) true else {
            AbilityManager.reportFailure("nothing answers — try somewhere more open.")
            false
        }
    }

    private fun findSpot(level: ServerLevel, player: ServerPlayer): BlockPos? {
        repeat(12) {
            val angle = level.random.nextDouble() * Math.PI * 2
            // nextInt is exclusive, so the distance is 3..7 blocks and never MAX_RADIUS itself.
            val distance = MIN_RADIUS + level.random.nextInt(MAX_RADIUS - MIN_RADIUS)
            val x = player.blockX + (cos(angle) * distance).toInt()
            val z = player.blockZ + (sin(angle) * distance).toInt()
            // Columns in unloaded chunks are skipped, so the block reads below only touch loaded
            // chunks.
            if (!level.hasChunkAt(BlockPos(x, 0, z))) return@repeat
            // Search a handful of heights around the player's Y, nearest first.
            val candidates = (0..VERTICAL_SEARCH).flatMap { dy -> listOf(dy, -dy) }.distinct()
            for (dy in candidates) {
                val pos = BlockPos(x, player.blockY + dy, z)
                val below = pos.below()
                // Two air blocks (feet and head) above a block whose top face is sturdy.
                if (level.getBlockState(pos).isAir &&
                    level.getBlockState(pos.above()).isAir &&
                    level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                ) return pos
            }
        }
        // Null after 12 random columns without a fitting height.
        return null
    }
}
