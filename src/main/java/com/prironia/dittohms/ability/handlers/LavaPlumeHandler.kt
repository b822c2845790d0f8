package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_2743
import net.minecraft.class_3222
import net.minecraft.class_3486
import net.minecraft.server.MinecraftServer
import java.util.UUID

/** Лавовый столб: подъём вверх из лавы с огнестойкостью на время действия и небольшим запасом. */
object LavaPlumeHandler {

    private val sessions = mutableMapOf<UUID, Long>()
    private const val GRACE_TICKS = 60

    fun execute(player: class_3222): Boolean {
        val world = player.method_51469()
        val pos = player.method_24515()
        // Lava at either the feet or the block above is enough.
        val inLava = world.method_8316(pos).method_15767(class_3486.field_15518) ||
                world.method_8316(pos.method_10084()).method_15767(class_3486.field_15518)
        if (!inLava) {
            AbilityManager.reportFailure("you have to be in lava.")
            return false
        }

        // Power is floored at 20 ticks. The effect outlasts the rise by GRACE_TICKS, so power 100
        // gives 160 ticks.
        val duration = HMsConfig.get(DittoAbility.LAVA_PLUME).power.coerceAtLeast(20L)
        sessions[player.method_5667()] = player.method_37908().method_8510() + duration

        player.method_6092(
            class_1293(
                class_1294.field_5918,
                duration.toInt() + GRACE_TICKS,
                0, false, false, false
            )
        )

        player.method_5646()
        return true
    }

    fun tick(server: MinecraftServer) {
        val now = server.method_30002().method_8510()

        val iter = sessions.entries.iterator()
        while (iter.hasNext()) {
            val (id, expiry) = iter.next()
            val player = server.method_3760().method_14602(id)
            // Entries are dropped once the expiry is reached or the player is not found, so a
            // session never outlives its duration or its player.
            if (player == null || now >= expiry) { iter.remove(); continue }

            val v = player.method_18798()
            if (v.field_1351 < MAX_UP_Y) {
                // Vertical velocity grows by RISE_PER_TICK each tick and is capped at MAX_UP_Y;
                // from 0.0 it reaches 0.4 after five ticks.
                player.method_18800(v.field_1352, (v.field_1351 + RISE_PER_TICK).coerceAtMost(MAX_UP_Y), v.field_1350)
                player.field_13987.method_14364(class_2743(player))
            }
            player.method_5646()
        }
    }

    private const val RISE_PER_TICK = 0.08
    private const val MAX_UP_Y = 0.4
}
