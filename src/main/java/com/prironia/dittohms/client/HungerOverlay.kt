package com.prironia.dittohms.client

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.world.entity.LivingEntity
import kotlin.math.ceil

/**
 * Shades the part of your hunger bar that enabled HM toggles are blocking, so their cost is
 * visible. Purely visual.
 */
object HungerOverlay {

    /** Vanilla's bar is ten icons, 9 pixels wide, on an 8-pixel step (two points an icon). */
    private const val ICONS = 10
    private const val ICON_STEP = 8
    private const val ICON_SIZE = 9

    /**
     * Where vanilla's hunger bar sits: its right edge this far right of the screen centre, its
     * row this far up from the bottom.
     */
    private const val RIGHT_OF_CENTRE = 91
    private const val ABOVE_BOTTOM = 39

    /** Translucent reddish shade drawn over each blocked icon. */
    private const val BLOCKED_TINT = 0xB4B03030.toInt()

    fun render(graphics: GuiGraphics) {
        val client = Minecraft.getInstance()
        val player = client.player ?: return
        // These modes have no hunger bar to shade.
        if (player.isCreative || player.isSpectator) return
        // When riding a living mount, vanilla shows the mount's health in that row instead.
        if (player.vehicle is LivingEntity) return

        val blocked = ClientHMState.blockedHunger()
        if (blocked <= 0) return

        // Example: 5 blocked points give ceil(2.5) = 3 icons. Anything over 20 points is capped at
        // 10 icons.
        val icons = ceil(blocked / 2.0).toInt().coerceAtMost(ICONS)
        val right = graphics.guiWidth() / 2 + RIGHT_OF_CENTRE
        val y = graphics.guiHeight() - ABOVE_BOTTOM

        // Shade from the left-most icon inward, one icon per two blocked points; an icon that is
        // only partly blocked is shaded whole.
        for (i in 0 until icons) {
            // i = 0 maps to slot 9, the left-most icon at right − 81. Slot 0 sits at right − 9.
            val slot = ICONS - 1 - i
            val x = right - slot * ICON_STEP - ICON_SIZE
            graphics.fill(x, y, x + ICON_SIZE, y + ICON_SIZE, BLOCKED_TINT)
        }
    }
}
