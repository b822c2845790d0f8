package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.level.GameRules
import java.util.UUID

object RestHandler {

    /** Players who have asked to rest and are still waiting on the rest of the server. */
    private val pending = LinkedHashMap<UUID, Long>()

    /** How long, in ticks, a request stays live while it waits for the others. */
    private const val REQUEST_TIMEOUT = 300L

    fun execute(player: ServerPlayer): Boolean {
        val server = player.server
        val overworld = server.overworld()
        val now = overworld.gameTime

        // Drop requests that went stale.
        pending.entries.removeIf { now - it.value > REQUEST_TIMEOUT }
        pending[player.uuid] = now

        val players = server.playerList.players.filter { !it.isSpectator }
        val percentage = server.gameRules.getInt(GameRules.RULE_PLAYERS_SLEEPING_PERCENTAGE).coerceIn(0, 100)
        // This rounds down but never below one. For example, 3 players at 50% need 1, and 5
        // players at 100% need 5.
        val needed = maxOf(1, players.size * percentage / 100)
        // Sleeping players count toward the total without sending a request.
        val resting = players.filter { pending.containsKey(it.uuid) || it.isSleeping }

        // Pending requests are kept on failure so that later callers can complete the count.
        if (resting.size < needed) {
            player.sendSystemMessage(Component.literal("§eWaiting for others to rest... (§f${resting.size}§e/§f$needed§e)"))
            // Ask the rest of the server; a request only counts once they answer.
            players.filter { it.uuid != player.uuid }.forEach {
                it.sendSystemMessage(Component.literal(
                    "§6${player.name.string}§e wants to rest. (§f${resting.size}§e/§f$needed§e) — " +
                        "use your Rest HM to agree."
                ))
            }
            return false
        }

        val cfg = HMsConfig.get(DittoAbility.REST)
        resting.forEach { member ->
            heal(member)
            // Everyone but the caller also pays extra hunger.
            if (member.uuid != player.uuid) member.foodData.foodLevel = maxOf(0, member.foodData.foodLevel - cfg.hungerCost)
        }

        // The clock moves and the requests clear only after everyone resting has been healed.
        advanceClock(overworld)
        pending.clear()
        return true
    }

    private fun heal(player: ServerPlayer) {
        player.health = player.maxHealth
        player.removeAllEffects()
        // Rest is not free: it drains nearly all of the hunger bar.
        player.foodData.foodLevel = 1
        player.foodData.addExhaustion(100.0f)
    }

    /** Moves the clock to nightfall, or to the next morning if it is already night. */
    private fun advanceClock(overworld: ServerLevel) {
        // For example, a dayTime of 30000 becomes 37000 (nightfall), and 38000 becomes 48000 (the
        // next morning).
        val dayTick = overworld.dayTime % 24000
        val elapsed = overworld.dayTime / 24000
        if (dayTick < 13000) overworld.setDayTime(elapsed * 24000 + 13000)
        else overworld.setDayTime((elapsed + 1) * 24000)
    }
}
