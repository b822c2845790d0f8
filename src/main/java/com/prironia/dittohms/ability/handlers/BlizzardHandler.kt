package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.SnowLayerBlock
import net.minecraft.world.level.levelgen.Heightmap
import net.minecraft.world.phys.Vec3
import java.util.UUID
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Blizzard — a fall of snowflakes across a wide area for a limited time. Casting registers a storm
 * centred on the player; each tick snow falls (particles) inside it and periodically settles a snow
 * layer onto the ground, until the storm expires.
 *
 * The UUID-keyed [storms] map lets [tick] own every live storm and re-resolve its level by
 * dimension, so storms keep going even if their caster is offline. The duration is rolled from the
 * vanilla thunderstorm window so it reads like a proper storm; the radius is the configurable
 * [HMsConfig.AbilityConfig] `power`.
 */
object BlizzardHandler {

    /** One active storm: its area, dimension, and the game time it ends. */
    private class Storm(
        val dimension: String,
        val centre: Vec3,
        val radius: Double,
        val expiry: Long,
    )

    /**
     * Keyed by caster UUID, so recasting replaces that caster's storm. Each caster has at most one
     * storm.
     */
    private val storms = mutableMapOf<UUID, Storm>()

    private const val SETTLE_PERIOD = 10 // ticks between each settle step (≈2 Hz)

    /** Snow columns placed each settle step and per accumulation cap, both scaled with radius. */
    private const val COLUMNS_PER_PASS = 6
    private const val COLUMNS_CAP = 48

    /** Per-tick snowflake particle density and caps, both scaled with radius. */
    private const val FLURRIES_PER_TICK = 4
    private const val FLURRIES_CAP = 40

    /**
     * `power` is the storm radius, known only at cast; scale the budgets by
     * (`power` ÷ [REFERENCE_RADIUS])² — area grows as the radius squared — so a wider storm lays
     * down proportionally more snow cover and more flurries, while the caps keep even the largest
     * `power` bounded.
     */
    private const val REFERENCE_RADIUS = 16.0
    /**
     * Truncates, then clamps to [base, cap]. Radius 32 gives factor 4: 6×4 = 24 columns and 4×4 =
     * 16 flurries. Radius 8 gives 6×0.25 = 1, raised to 6. Radius 256 hits the caps of 48 and 40.
     */
    private fun scaled(base: Int, cap: Int, power: Double): Int =
        (base * (power / REFERENCE_RADIUS).let { it * it }).toInt().coerceIn(base, cap)
    private const val MAX_LAYERS = 3 // a column stops stacking once it holds a 3-layer block

    fun execute(player: ServerPlayer): Boolean {
        val cfg = HMsConfig.get(DittoAbility.BLIZZARD)
        val level = player.serverLevel()
        // Keeps the disc between 2 and 256 blocks whatever `power` is configured to.
        val radius = cfg.power.toDouble().coerceIn(2.0, 256.0)
        val duration = ServerLevel.THUNDER_DURATION.sample(level.random) // vanilla thunderstorm length
        // The storm is centred where the caster stands at cast time. It does not follow them
        // afterwards.
        storms[player.uuid] = Storm(
            dimension = level.dimension().location().toString(),
            centre = player.position(),
            radius = radius,
            expiry = level.gameTime + duration,
        )
        level.playSound(null, player.x, player.y, player.z, SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 1.2f, 0.6f)
        return true
    }

    /** Advance every live storm: fall flurries each tick, settle snow periodically, expire on time. */
    fun tick(server: MinecraftServer) {
        if (storms.isEmpty()) return
        val it = storms.entries.iterator()
        while (it.hasNext()) {
            val storm = it.next().value
            // Matched by the dimension id string. If no level has that id, the storm is dropped.
            val level = server.allLevels.firstOrNull { it.dimension().location().toString() == storm.dimension }
            if (level == null) { it.remove(); continue }
            // Expiry is measured in the storm level's game time, the same clock used to set it.
            if (level.gameTime >= storm.expiry) { it.remove(); continue }

            fall(level, storm)
            // Uses the server tick count, so every storm settles on the same ticks, once per 10.
            if (server.tickCount % SETTLE_PERIOD == 0) settle(level, storm)
        }
    }

    /** Snowflake particles drifting down through the storm column. */
    private fun fall(level: ServerLevel, storm: Storm) {
        val flurries = scaled(FLURRIES_PER_TICK, FLURRIES_CAP, storm.radius)
        repeat(flurries) {
            val a = level.random.nextDouble() * Math.PI * 2
            // The square root spreads points evenly by area. Without it they would cluster near
            // the centre.
            val r = sqrt(level.random.nextDouble()) * storm.radius
            level.sendParticles(
                ParticleTypes.SNOWFLAKE,
                storm.centre.x + cos(a) * r,
                storm.centre.y + 4.0 + level.random.nextDouble() * 2.0,
                storm.centre.z + sin(a) * r,
                2, 0.3, 0.2, 0.3, 0.01,
            )
        }
    }

    /**
     * Build snow up under the storm: pick a random loaded column, find its motion-blocking top, and
     * either thicken an existing snow layer or place a fresh one on a clear surface. Capped height
     * keeps the sheet from burying the world.
     */
    private fun settle(level: ServerLevel, storm: Storm) {
        val columns = scaled(COLUMNS_PER_PASS, COLUMNS_CAP, storm.radius)
        repeat(columns) {
            val a = level.random.nextDouble() * Math.PI * 2
            val r = sqrt(level.random.nextDouble()) * storm.radius
            val x = Math.round(storm.centre.x + cos(a) * r).toInt()
            val z = Math.round(storm.centre.z + sin(a) * r).toInt()
            // Skips columns in unloaded chunks instead of reading blocks there.
            if (!level.isLoaded(BlockPos(x, level.minBuildHeight + 1, z))) return@repeat

            // Gives the first position above the column's top motion-blocking block. The branch
            // below allows for it already holding snow.
            val top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, BlockPos(x, 0, z))
            val here = level.getBlockState(top)
            if (here.`is`(Blocks.SNOW)) {
                val layers = here.getValue(SnowLayerBlock.LAYERS)
                // Layers are added one per hit until the block reaches 3.
                if (layers < MAX_LAYERS) level.setBlockAndUpdate(top, here.setValue(SnowLayerBlock.LAYERS, layers + 1))
            } else if (here.canBeReplaced()) {
                val snow = Blocks.SNOW.defaultBlockState()
                // Places snow only where a snow layer can survive on the block below.
                if (snow.canSurvive(level, top)) level.setBlockAndUpdate(top, snow)
            }
        }
    }

    fun clear(player: ServerPlayer) {
        storms.remove(player.uuid)
    }
}
