package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.Container
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.Level
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

/**
 * Seals the container you are looking at for a while.
 *
 * The block itself is never touched; a sealed position simply refuses to be opened
 * until the seal runs out or is lifted.
 */
object ObstructHandler {

    /** How far away the player may aim at a container. */
    private const val REACH = 5.0

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val hit = player.pick(REACH, 1f, false)
        // A miss and an entity hit both count as not aiming at a block.
        if (hit.type != HitResult.Type.BLOCK || hit !is BlockHitResult) {
            AbilityManager.reportFailure("aim at a container to seal.")
            return false
        }

        // The position is stored as a map key, so it is made immutable first.
        val pos = hit.blockPos.immutable()
        if (level.getBlockEntity(pos) !is Container) {
            AbilityManager.reportFailure("that is not something that opens.")
            return false
        }
        // Re-sealing is refused, so an existing expiry is never extended.
        if (pos.asLong() in live) {
            AbilityManager.reportFailure("that one is already sealed.")
            return false
        }

        // The duration is in game ticks and is at least 100, which is 5 seconds at 20 ticks per
        // second.
        val ticks = HMsConfig.get(DittoAbility.OBSTRUCT).power.coerceAtLeast(100)
        // The expiry is in this level's game time. tick compares it against the clock of the same
        // dimension.
        sealed[pos] = Seal(
            dimension = level.dimension().location().toString(),
            expiry = level.gameTime + ticks,
        )
        // sealed and live are always updated together, so each packed position in live has an
        // entry in sealed.
        live.add(pos.asLong())

        level.playSound(null, pos, SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 1f, 0.6f)
        return true
    }

    /** Whether [pos] is still held shut right now. */
    fun isSealed(level: BlockGetter, pos: BlockPos): Boolean =
        live.isNotEmpty() && pos.asLong() in live &&
            (level !is Level || sealed[pos]?.dimension == level.dimension().location().toString())

    /**
     * Refuses the player opening [pos] if it is sealed, telling them why.
     */
    fun refuseOpening(
        player: ServerPlayer,
        level: Level,
        pos: BlockPos,
    ): Boolean {
        if (!isSealed(level, pos)) return false
        // true sends the message to the action bar instead of chat.
        player.displayClientMessage(Component.literal(REFUSED), /* actionBar = */ true)
        // true means the opening was refused.
        return true
    }

    private const val REFUSED =
        "§8It will not budge. §7Something is holding it shut."

    /**
     * Lifts the seal on the container being looked at, if there is one.
     */
    fun unseal(player: ServerPlayer): Boolean {
        if (live.isEmpty()) return false
        val hit = player.pick(REACH, 1f, false)
        if (hit.type != HitResult.Type.BLOCK || hit !is BlockHitResult) return false
        val pos = hit.blockPos.immutable()
        // A position with no seal in this dimension returns false, with no sound and no message.
        if (!isSealed(player.serverLevel(), pos)) return false
        sealed.remove(pos)
        live.remove(pos.asLong())

        val level = player.serverLevel()
        level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 0.8f, 1.2f)
        player.displayClientMessage(Component.literal(RELEASED), /* actionBar = */ true)
        return true
    }

    private const val RELEASED = "§bThe seal lifts. §7Whatever was holding it shut lets go."

    /** Lifts seals whose time has run out, or whose dimension is gone. */
    fun tick(server: MinecraftServer) {
        if (sealed.isEmpty()) return
        val iter = sealed.entries.iterator()
        while (iter.hasNext()) {
            val (pos, seal) = iter.next()
            // The dimension is matched by its id string, as stored in the Seal.
            val level = server.allLevels
                .firstOrNull { it.dimension().location().toString() == seal.dimension }
            if (level == null) {
                // Its dimension is gone, so there is nothing to wait to be openable.
                live.remove(pos.asLong())
                iter.remove()
                continue
            }
            // The seal is lifted on the first tick the level's game time reaches the expiry.
            if (level.gameTime < seal.expiry) continue
            live.remove(pos.asLong())
            iter.remove()
            // Only if the chunk is actually loaded.
            if (level.isLoaded(pos)) level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 0.8f, 1.2f)
        }
    }

    /**
     * The dimension is kept as its id string, so a Seal holds no reference to a level.
     */
    private class Seal(val dimension: String, val expiry: Long)

    /**
     * Keyed by position. Holds the same entries as live, kept in step with it.
     */
    private val sealed = mutableMapOf<BlockPos, Seal>()

    /** Packed positions of the sealed blocks, for quick lookup. */
    private val live = mutableSetOf<Long>()
}
