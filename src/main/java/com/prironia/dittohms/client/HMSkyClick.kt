package com.prironia.dittohms.client

import com.prironia.dittohms.item.HMCaseItem
import com.prironia.dittohms.network.HMActivatePayload
import net.minecraft.client.Minecraft
import net.minecraft.world.phys.HitResult

/**
 * Catches the activate click away from any block or entity and tells the server to turn on the
 * HM ability that is active.
 *
 * Which mouse button and which held item count are configurable, through
 * [ClientHMState.activatorButton] and [ClientHMState.activatorItem].
 */
object HMSkyClick {

    /** Last tick's state of each button, so one click sends one activation and holding it doesn't
     * send one per tick. */
    private var attackWasDown = false
    private var useWasDown = false

    /** Call once per client tick. */
    fun tick(client: Minecraft) {
        // An open menu counts as released. A button still held when the menu closes therefore
        // reads as a fresh press.
        val menuOpen = client.screen != null
        // Polled with isDown rather than consumeClick(), so the clicks are left for vanilla.
        //
        // Which button counts is the player's to choose, so we read both and answer with the one
        // asked for.
        val attackDown = !menuOpen && client.options.keyAttack.isDown
        if (attackDown && !attackWasDown && ClientHMState.activatorButton.acceptsLeft()) onPressed(
            client,
            left = true
        )
        // Tracked even when the button isn't accepted. Changing the setting mid-hold therefore
        // doesn't fire.
        attackWasDown = attackDown

        val useDown = !menuOpen && client.options.keyUse.isDown
        if (useDown && !useWasDown && ClientHMState.activatorButton.acceptsRight()) onPressed(
            client,
            left = false
        )
        useWasDown = useDown
    }

    /**
     * [left] is whether the left button fired; a held HM case only activates on the left button.
     */
    private fun onPressed(client: Minecraft, left: Boolean) {
        val player = client.player ?: return

        val mainHand = player.mainHandItem

        // An empty hand and a held HM case each count only if the activator setting allows it.
        if (mainHand.isEmpty) {
            if (!ClientHMState.activatorItem.acceptsEmptyHand()) return
        } else {
            // Any other held item never activates.
            if (mainHand.item !is HMCaseItem) return
            // A held case ignores the right button, even when activatorButton accepts it.
            if (!left) return
            if (!ClientHMState.activatorItem.acceptsCase()) return
        }

        // A click on a block or entity is the player doing something else (breaking it, opening
        // a door).
        val hit = client.hitResult
        // A missing hit result is treated like a miss.
        if (hit != null && hit.type != HitResult.Type.MISS) return

        // Checks only the last state the server pushed.
        if (ClientHMState.activeAbility() == null) return

        HMClientNetwork.send(HMActivatePayload())
    }

    /** Forget the buttons' last state. */
    fun reset() {
        // A button held across a reset counts as a new press on the next tick.
        attackWasDown = false
        useWasDown = false
    }
}
