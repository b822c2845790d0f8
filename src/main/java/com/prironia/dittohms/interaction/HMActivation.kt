package com.prironia.dittohms.interaction

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.ActivatorButton
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.item.HMCaseItem
import com.prironia.dittohms.item.HMDiscItem
import com.prironia.dittohms.storage.HMsSavedData
import com.prironia.dittohms.util.Hints
import java.util.UUID
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player

/**
 * Click-driven activation of HMs: a disc in hand, the case item, or an empty main hand firing the
 * currently selected ability.
 */
object HMActivation {

    fun handle(player: Player, hand: InteractionHand, button: ActivatorButton): Boolean {
        // Only main-hand events count, so a click that also raises an off-hand event is handled at
        // most once.
        if (hand != InteractionHand.MAIN_HAND) return false
        val cfg = HMsConfig.global()
        val buttonOk = when (button) {
            ActivatorButton.LEFT -> cfg.activatorButton.acceptsLeft()
            ActivatorButton.RIGHT -> cfg.activatorButton.acceptsRight()
            ActivatorButton.EITHER -> true
        }
        if (!buttonOk) return false
        val stack = player.getItemInHand(hand)
        val item = stack.item

        // Disc-HMs: left-click the HM in hand → fire that ability.
        if (item is HMDiscItem) {
            // A right-click with a disc returns false and is left to other handling; useDisc's
            // hint points players to right-click to learn.
            if (button != ActivatorButton.LEFT) return false
            (player as? ServerPlayer)?.let { sp -> if (!spent(sp)) useDisc(sp, item.ability) }
            // Returns true even on the client or for a swallowed repeat, so every left-click with
            // a disc is consumed.
            return true
        }

        // Case item: fires the selected HM, or hints how to pick one when nothing is selected.
        if (item is HMCaseItem) {
            if (!cfg.activatorItem.acceptsCase()) return false
            (player as? ServerPlayer)?.let { sp ->
                if (!spent(sp)) {
                    // selectionOf also clears a passive selection, so this hint shows for that
                    // case too.
                    if (selectionOf(sp) == null) {
                        sp.displayClientMessage(
                            Component.literal("§eNo HM selected. ").append(Hints.pressWheel(" to pick one.")),
                            true
                        )
                    } else {
                        fireNow(sp)
                    }
                }
            }
            return true
        }

        // Hold-empty-hand trigger: an empty main hand fires the active HM (selected in-world).
        if (!stack.isEmpty) return false
        if (!cfg.activatorItem.acceptsEmptyHand()) return false
        val sp = player as? ServerPlayer ?: return false
        // With nothing selected, the empty-hand click is not consumed and normal handling
        // continues.
        selectionOf(sp) ?: return false
        // A repeat click inside the window is still consumed, just not fired.
        if (spent(sp)) return true
        return fireNow(sp)
    }

    /** Programmatically fire the currently-selected ability. */
    fun fire(player: ServerPlayer): Boolean {
        if (spent(player)) return false
        return fireNow(player)
    }

    // Server-side anti-double-trigger: a second click within the window after the previous one is
    // swallowed.
    private const val CLICK_WINDOW_TICKS = 8L
    /**
     * Player UUID to the game time of that player's last counted click; entries are removed only
     * by evictOffline.
     */
    private val lastClick = mutableMapOf<UUID, Long>()

    /** Uses the selected ability. False = no selection/passive, or the use itself failed. */
    private fun fireNow(player: ServerPlayer): Boolean {
        val ability = selectionOf(player) ?: return false
        return AbilityManager.useAbility(player, ability)
    }

    private fun spent(player: ServerPlayer): Boolean {
        val time = player.level().gameTime
        // Every call records its time, swallowed ones included, so a steady click stream keeps
        // extending the window: clicks at 100, 105 and 110 fire only at 100, while 100 then 108
        // fires twice.
        val last = lastClick.put(player.uuid, time)
        // A player's first click has no entry and is never spent.
        return last != null && time - last < CLICK_WINDOW_TICKS
    }

    /** Drop stale anti-spam state for players no longer online. */
    fun evictOffline(online: Set<UUID>) {
        lastClick.keys.removeIf { it !in online }
    }

    /**
     * The selected ability (selection index 1..N → [DittoAbility.entries] order), or null if none/empty.
     * A passive selection is cleared and yields null.
     */
    private fun selectionOf(player: ServerPlayer): DittoAbility? {
        val data = HMsSavedData.get(player.server)
        // Any stored value outside 1..N gives null through getOrNull rather than throwing.
        val ability = DittoAbility.entries.getOrNull(data.getActive(player.uuid) - 1) ?: return null
        if (ability.isPassive) {
            // Passive abilities can't be fired, so the selection is dropped to stop later clicks
            // matching it.
            data.setActive(player.uuid, null)
            return null
        }
        return ability
    }

    private fun useDisc(player: ServerPlayer, ability: DittoAbility) {
        if (AbilityManager.isLearned(player, ability)) {
            AbilityManager.useAbility(player, ability)
        } else {
            player.displayClientMessage(Component.literal("§7Right-click to learn §f${ability.displayName}§7 first."), true)
        }
    }
}
