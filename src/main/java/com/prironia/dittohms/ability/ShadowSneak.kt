package com.prironia.dittohms.ability

import com.prironia.dittohms.storage.HMsSavedData
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.scores.Team

/**
 * Shadow Sneak: hides a player's name tag through a scoreboard team and tells
 * whether a player counts as hidden.
 */
object ShadowSneak {

    private const val TEAM = "dittohms_shadow"

    /** Puts [player] into or takes them out of the team with a hidden name tag. */
    fun hideName(player: ServerPlayer, hidden: Boolean) {
        val scoreboard = player.server.scoreboard
        val name = player.scoreboardName

        // Null until the first player is hidden.
        val team = scoreboard.getPlayerTeam(TEAM)
        // Another mod or plugin may already own this player's team. Respect
        // it on the way in; on the way out, only remove what is ours.
        val current = scoreboard.getPlayersTeam(name)

        if (hidden) {
            // A player already on another team is left alone and keeps a visible name.
            if (current != null && current != team) return
            // Created on first use, with name tags never shown.
            val ours = team ?: scoreboard.addPlayerTeam(TEAM).apply {
                nameTagVisibility = Team.Visibility.NEVER
            }
            if (current != ours) scoreboard.addPlayerToTeam(name, ours)
        } else {
            // Only removes the player from our team; the team itself stays.
            if (current != null && current == team) scoreboard.removePlayerFromTeam(name, current)
        }
    }

    /** Whether [entity] is a player who has learned Shadow Sneak and has it enabled. */
    fun isHidden(entity: Entity): Boolean {
        // Anything other than a server player is never hidden.
        val player = entity as? ServerPlayer ?: return false
        val data = HMsSavedData.get(player.server)
        val learned = data.isLearned(player.uuid, DittoAbility.SHADOW_SNEAK.ordinal)
        return learned && data.isPassiveEnabled(player.uuid, DittoAbility.SHADOW_SNEAK.ordinal)
    }
}
