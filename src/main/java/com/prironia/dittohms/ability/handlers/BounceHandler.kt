package com.prironia.dittohms.ability.handlers

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket
import net.minecraft.server.level.ServerPlayer
import java.util.UUID

/**
 * "Bounce" — a passive effect: the player's last downward fall speed is remembered and, the
 * instant they touch ground, flipped back up so they rebound like a bouncing ball.
 * The bounce strength tracks how hard the player fell, capped, and only fires above a small drop so
 * ordinary steps don't bounce.
 */
object BounceHandler {

    /** Ignore landings slower than this (blocks/tick) so walking/jumping on level ground doesn't bounce. */
    private const val MIN_FALL = 0.35
    /** Share of the landing speed returned as upward velocity. <1 so it damps out instead of ratcheting up. */
    private const val RESTITUTION = 0.82
    /** Ceiling on the rebound (blocks/tick) so a long fall doesn't launch the player into orbit. */
    private const val MAX_BOUNCE = 1.4

    /** Last tick's downward speed per player, carried to the tick they land. */
    private val lastFall = mutableMapOf<UUID, Double>()

    /** Pump one player: bounce off a landing if they just hit ground, otherwise record the fall. */
    fun tick(player: ServerPlayer) {
        // Negated so the value is positive while descending.
        val falling = -player.deltaMovement.y // > 0 while descending

        if (player.onGround()) {
            // `remove` uses up the record, so each landing is handled only once, bounce or not.
            val fallen = lastFall.remove(player.uuid) ?: return
            // A landing below 0.35 still clears the record, so it cannot bounce later.
            if (fallen < MIN_FALL) return
            // A fall of 1.0 rebounds at 0.82. A fall of 2.0 would give 1.64, capped to 1.4.
            val bounce = (fallen * RESTITUTION).coerceAtMost(MAX_BOUNCE)
            // Set the rebound directly and push it to the client so it takes effect immediately.
            player.setDeltaMovement(player.deltaMovement.x, bounce, player.deltaMovement.z)
            // The client drives its own player's motion, so the server change must be sent to it
            // explicitly.
            player.connection.send(ClientboundSetEntityMotionPacket(player))
            // Clear the accumulated fall distance now that the landing has been turned into a bounce.
            player.resetFallDistance()
        } else if (falling > 0) {
            // Overwritten on every descending tick, so it holds the speed from the tick just
            // before landing.
            lastFall[player.uuid] = falling // airborne and descending — record this tick's drop
        }
        // Ascending mid-air just leaves last tick's recorded fall in place for when they land.
    }

    /** Drop any pending fall memory for a player. */
    fun clear(player: ServerPlayer) {
        lastFall.remove(player.uuid)
    }
}
