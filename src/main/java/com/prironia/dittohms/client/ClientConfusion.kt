package com.prironia.dittohms.client

import net.minecraft.client.Minecraft

/**
 * Client-side confusion countdown.
 *
 * The state is tagged with the local player instance it was started for; if the current local
 * player is a different instance (or gone), the state is cleared instead of counted down, so a
 * previous session's confusion never carries over.
 */
object ClientConfusion {

	private var remaining = 0
	private var owner: Any? = null

	fun begin(ticks: Int) {
		// With no local player this returns early and leaves any existing state unchanged.
		owner = Minecraft.getInstance().player ?: return
		remaining = ticks.coerceAtLeast(0)
	}

	val active: Boolean
		get() = remaining > 0

	/** Only counts down for the same player that [begin] was recorded against. */
	fun tick(client: Minecraft) {
		if (remaining <= 0) return
		// Identity comparison: a new local player instance clears the countdown rather than
		// continuing it.
		if (client.player == null || owner !== client.player) {
			clear()
			return
		}
		// The owner is released at zero so no reference to the old player is kept.
		if (--remaining == 0) owner = null
	}

	fun clear() {
		remaining = 0
		owner = null
	}
}
