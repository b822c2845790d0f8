package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.Level
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import java.util.UUID

/**
 * Charge — the transformed player aims at a block and it gets "charged": it counts as a live
 * charge and drips electric sparks. Press again on the same block to un-charge it.
 */
object ChargeHandler {

    private const val REACH = 6.0

    /**
     * The dimension is kept as its id string and resolved per use, so an entry holds no level
     * reference.
     */
    private data class Charged(val dimension: String, val pos: BlockPos)

    private val byPlayer = mutableMapOf<UUID, Charged>()
    /** Positions currently counting as a live charge. */
    private val live = mutableSetOf<Long>()

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        /**
         * Fluids are ignored (last argument false), so aiming through water picks the block behind
         * it.
         */
        val hit = player.pick(REACH, 1.0f, false)
        if (hit.type != HitResult.Type.BLOCK || hit !is BlockHitResult) {
            AbilityManager.reportFailure("aim at a block to charge.")
            return false
        }
        /**
         * The position is kept across ticks, so it is stored in immutable form.
         */
        val pos = hit.blockPos.immutable()
        if (level.getBlockState(pos).isAir) {
            AbilityManager.reportFailure("aim at a block to charge.")
            return false
        }
        // Second press on the SAME block un-charges it.
        if (byPlayer[player.uuid]?.pos == pos && byPlayer[player.uuid]?.dimension == level.dimension().location().toString()) {
            release(player.server, player.uuid)
            AbilityManager.reportFailure("charge released.")
            return true
        }
        /**
         * The previous charge is dropped first, so its position leaves the live set and its
         * neighbours get updated.
         */
        release(player.server, player.uuid)                                 // one charge per player
        byPlayer[player.uuid] = Charged(level.dimension().location().toString(), pos)
        live.add(pos.asLong())
        /**
         * Runs after the live set is updated, so neighbour updates already see the block as
         * charged.
         */
        wake(level, pos)
        return true
    }

    fun tick(server: MinecraftServer) {
        if (byPlayer.isEmpty()) return
        // Sparks come every `period` ticks, at least 1 to avoid modulo by zero; power 10 means
        // every 10 ticks.
        val period = HMsConfig.get(DittoAbility.CHARGE).power.coerceAtLeast(1)
        if (server.tickCount % period != 0) return
        val it = byPlayer.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next().value
            val level = levelOf(server, entry)
            // The entry is dropped once its dimension is no longer among the server's levels.
            if (level == null) { it.remove(); continue }
            // Particles are sent only where the chunk is loaded.
            if (level.isLoaded(entry.pos)) {
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    entry.pos.x + 0.5, entry.pos.y + 0.5, entry.pos.z + 0.5, 4, 0.45, 0.45, 0.45, 0.0)
            }
        }
    }

    /** Drop a player's charge. */
    fun release(server: MinecraftServer, uuid: UUID) {
        val entry = byPlayer.remove(uuid) ?: return
        levelOf(server, entry)?.let { clear(it, entry) }
    }

    /** Is this position currently a live charge? */
    fun isCharged(level: BlockGetter, pos: BlockPos): Boolean =
        live.isNotEmpty() && pos.asLong() in live &&
            (level !is Level || byPlayer.values.any { it.pos == pos && it.dimension == level.dimension().location().toString() })

    private fun clear(level: ServerLevel, entry: Charged) {
        // The position is removed before waking, so neighbours see it as no longer charged; it
        // stays while another player's charge still holds it.
        if (byPlayer.values.none { it.pos == entry.pos }) live.remove(entry.pos.asLong())
        wake(level, entry.pos)
    }

    /** Re-run neighbour updates around the block and each of its neighbours. */
    private fun wake(level: ServerLevel, pos: BlockPos) {
        val state = level.getBlockState(pos)
        // Updates around the block and around each of its six neighbours, so blocks two steps away
        // are notified too.
        level.updateNeighborsAt(pos, state.block)
        for (dir in Direction.entries) {
            level.updateNeighborsAt(pos.relative(dir), state.block)
        }
    }

    private fun levelOf(server: MinecraftServer, entry: Charged): ServerLevel? =
        server.allLevels.firstOrNull { it.dimension().location().toString() == entry.dimension }
}
