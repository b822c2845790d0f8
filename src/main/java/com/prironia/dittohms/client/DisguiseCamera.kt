package com.prironia.dittohms.client

import com.prironia.dittohms.disguise.DisguiseShape
import net.minecraft.client.Minecraft

/**
 * How far to pull the third-person camera back for the current disguise: in proportion to the
 * disguise's height relative to a player's, within a cap.
 */
object DisguiseCamera {

    /** A player's standing height. */
    private const val PLAYER_HEIGHT = 1.8f

    /** Upper bound on the zoom multiplier. */
    private const val MAX_SCALE = 3f

    /**
     * The boom multiplier for the local player right now. 1 when there is no player or they
     * aren't disguised.
     */
    fun zoomScale(): Float {
        val player = Minecraft.getInstance().player ?: return 1f
        val shape = DisguiseShape.forEntity(player) ?: return 1f
        // Example: a 3.6-tall shape gives 2 and a 7.2-tall one is capped at 3. Shapes shorter than
        // a player give 1, so the camera is never pulled in.
        return (shape.height / PLAYER_HEIGHT).coerceIn(1f, MAX_SCALE)
    }
}
