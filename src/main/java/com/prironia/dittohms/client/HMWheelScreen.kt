package com.prironia.dittohms.client

import com.mojang.blaze3d.platform.InputConstants
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.BufferUploader
import com.mojang.blaze3d.vertex.DefaultVertexFormat
import com.mojang.blaze3d.vertex.Tesselator
import com.mojang.blaze3d.vertex.VertexFormat
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.item.HMItems
import com.prironia.dittohms.network.HMSelectPayload
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.renderer.GameRenderer
import net.minecraft.network.chat.Component
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * The HM wheel, drawn over the live game without pausing it.
 *
 * Two concentric rings around a central hub. Hover to read an HM; a click uses it.
 */
class HMWheelScreen(
    private val holdKey: InputConstants.Key,
    /**
     * A short wheel shows only what the player has starred, when anything is starred; otherwise the
     * full one opens.
     */
    private val favouritesOnly: Boolean = false,
) : Screen(Component.literal("HM Wheel")) {

    /**
     * This is fixed when the screen is built. Starring the first favourite while the wheel is open
     * does not switch it to the short view.
     */
    private val short = favouritesOnly && ClientHMState.hasFavourites()

    /**
     * The game keeps ticking while the wheel is open.
     */
    override fun isPauseScreen(): Boolean = false

    // No blur either. The world is visible behind the rings by design.
    override fun renderBackground(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        // This is a translucent black dim with alpha 0x88 over the live world. toInt is needed
        // because the literal exceeds Int range.
        graphics.fill(0, 0, width, height, 0x88000000.toInt())
    }

    /**
     * Tap timing is measured from when the screen is built.
     */
    private val openedAt = System.currentTimeMillis()

    /** Pressed once and not held - stays open until clicked. */
    private var pinned = false

    /** Set while the hover is in the hub rather than on an HM. */
    private var centre: Centre? = null

    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.render(graphics, mouseX, mouseY, partialTick)
        val cx = width / 2f
        val cy = height / 2f
        val rings = Rings(height.toFloat())

        // Hover is resolved before the release check, so a commit on this frame uses the current
        // pointer position.
        resolveHover(mouseX - cx, mouseY - cy, rings)

        // Hold and release to use the hovered slot; a quick tap pins the wheel open instead.
        val held = if (holdKey.type == InputConstants.Type.KEYSYM) {
            // The key is polled directly every frame, because a released key gives this screen no
            // event.
            InputConstants.isKeyDown(checkNotNull(minecraft).window.window, holdKey.value)
        } else {
            false // only keyboard keys are polled here
        }
        val elapsed = System.currentTimeMillis() - openedAt
        // Once pinned, the wheel stays pinned. Releasing at 150 ms pins it, while releasing at 300
        // ms commits on that frame. A mouse-bound key never reads as held, so it pins on the first
        // frame if that frame comes within TAP_MS.
        if (!held && elapsed < TAP_MS) pinned = true
        if (!held && !pinned && elapsed >= TAP_MS) {
            commit()
            // Commit closes the screen, so nothing more is drawn this frame.
            return
        }

        drawRing(graphics, cx, cy, rings.actIn, rings.actOut, learnedActives())
        drawRing(graphics, cx, cy, rings.togIn, rings.togOut, learnedToggles())
        drawCentre(graphics, cx, cy, rings)
        drawHungerBar(graphics, cx, cy, rings)
        drawSizeReadout(graphics, cx, cy, rings)
    }

    /** 0 until the player scrolls. Shown briefly after each scroll. */
    private var resizedTo = 0
    private var resizedAt = 0L

    private fun drawSizeReadout(graphics: GuiGraphics, cx: Float, cy: Float, rings: Rings) {
        // The readout shows for READOUT_MS after the last scroll.
        if (resizedTo == 0 || System.currentTimeMillis() - resizedAt > READOUT_MS) return
        graphics.drawCenteredString(
            font,
            Component.literal("§8disc size §f$resizedTo%"),
            cx.toInt(), (cy - rings.actOut - 18).toInt(), 0xFFFFFF
        )
    }

    override fun mouseScrolled(mouseX: Double, mouseY: Double, scrollX: Double, scrollY: Double): Boolean {
        // A horizontal-only scroll is not consumed.
        if (scrollY == 0.0) return false
        // Scrolling up grows the icons by SCALE_STEP and scrolling down shrinks them. The returned
        // value is what the readout shows.
        resizedTo = ClientPrefs.adjustWheelIconScale(if (scrollY > 0) SCALE_STEP else -SCALE_STEP)
        resizedAt = System.currentTimeMillis()
        return true
    }

    private fun learnedActives() = DittoAbility.ACTIVES.filter {
        ClientHMState.isLearned(it) && (!short || ClientHMState.isFavourite(it))
    }

    private fun learnedToggles() = DittoAbility.TOGGLES.filter {
        ClientHMState.isLearned(it) && (!short || ClientHMState.isFavourite(it))
    }

    private enum class Centre { CANCEL, CLEAR }

    /** Fractions of screen height, so the wheel reads the same at any window size. */
    private class Rings(h: Float) {
        /**
         * The bands leave gaps that hover nothing, so the hub and the rings are never hovered at
         * once. At a height of 480: cancel is under 33.6, clear is 39.4 to 69.6, toggles are 81.6
         * to 141.6 and actives are 153.6 to 216.
         */
        val cancelOut = h * 0.070f
        val clearIn = h * 0.082f
        val clearOut = h * 0.145f

        val togIn = h * 0.170f
        val togOut = h * 0.295f

        val actIn = h * 0.320f
        val actOut = h * 0.450f
    }

    /**
     * With a count of 0 this divides to infinity. pick and drawRing both return on an empty list
     * before using it.
     */
    private fun step(count: Int) = PI * 2 / count

    /** Segment 0 is centred straight up. */
    private fun startAngle(count: Int) = -PI / 2 - step(count) / 2

    private fun midAngle(index: Int, count: Int) = startAngle(count) + step(count) * (index + 0.5)

    private fun resolveHover(dx: Float, dy: Float, rings: Rings) {
        val dist = Math.hypot(dx.toDouble(), dy.toDouble())
        centre = when {
            dist < rings.cancelOut -> Centre.CANCEL
            dist in rings.clearIn..rings.clearOut -> Centre.CLEAR
            else -> null
        }
        hovered = when {
            dist in rings.togIn..rings.togOut -> pick(dx, dy, learnedToggles())
            dist in rings.actIn..rings.actOut -> pick(dx, dy, learnedActives())
            else -> null
        }
    }

    private fun pick(dx: Float, dy: Float, abilities: List<DittoAbility>): DittoAbility? {
        if (abilities.isEmpty()) return null
        val n = abilities.size
        val a = atan2(dy.toDouble(), dx.toDouble())
        // The result is normalised into [0, 2π) measured from the start edge of segment 0. The
        // coerceIn below catches rounding that lands exactly on 2π. Example with 4 slots: the
        // start is -3π/4, so pointing straight right gives rel = 3π/4, which is index 1.
        var rel = (a - startAngle(n)) % (PI * 2)
        if (rel < 0.0) rel += PI * 2
        return abilities[(rel / step(n)).toInt().coerceIn(0, n - 1)]
    }

    private fun drawRing(graphics: GuiGraphics, cx: Float, cy: Float, rIn: Float, rOut: Float, abilities: List<DittoAbility>) {
        val n = abilities.size
        if (n == 0) return
        // The gap is taken from both edges of each segment, so neighbours are separated by 12% of
        // a step. The glow layers are drawn without it and sit underneath.
        val gap = step(n) * 0.06

        // The breath runs from 0.62 to 1.0 with the shared pulse.
        val breath = 0.62f + 0.38f * pulse()

        abilities.forEachIndexed { i, ability ->
            if (!isLit(ability)) return@forEachIndexed
            val a0 = startAngle(n) + step(n) * i
            val a1 = startAngle(n) + step(n) * (i + 1)
            // Built from alpha blends, not additive overdraw.
            GLOW.forEach { (spread, alpha) ->
                val lifted = (alpha * breath).toInt().coerceIn(0, 255)
                arc(graphics, cx, cy, rIn - spread, rOut + spread, a0, a1, glowColor(ability, lifted))
            }
        }

        abilities.forEachIndexed { i, ability ->
            val a0 = startAngle(n) + step(n) * i + gap
            val a1 = startAngle(n) + step(n) * (i + 1) - gap
            arc(graphics, cx, cy, rIn, rOut, a0, a1, segmentColor(ability))

            if (isLit(ability)) {
                val rim = glowColor(ability, (255 * breath).toInt().coerceIn(0, 255))
                arc(graphics, cx, cy, rOut - EDGE, rOut, a0, a1, rim)
                arc(graphics, cx, cy, rIn, rIn + EDGE, a0, a1, rim)
            }

            if (ClientHMState.isActive(ability)) {
                // The pulse alpha swings between about 82 and 104.
                val pulse = (48 + 56 * breath).toInt().coerceIn(0, 255)
                arc(graphics, cx, cy, rIn, rOut, a0, a1, (pulse shl 24) or 0xFFFFFF)
                arc(graphics, cx, cy, rOut - 3.2f, rOut, a0, a1, 0xFFFFFFFF.toInt())
                arc(graphics, cx, cy, rIn, rIn + 3.2f, a0, a1, 0xFFFFFFFF.toInt())
            }
        }

        val rMid = (rIn + rOut) / 2f
        // Fitted against both bounds: the arc length of the segment and its radial thickness.
        val arcRoom = (step(n) - gap * 2).coerceAtLeast(0.0) * rMid
        // An item renders 16 px wide, hence the division by 16. Example at a height of 480 with 8
        // actives: the thickness is 62.4 and the arc room is about 127.7, so fits = 62.4 × 0.82 /
        // 16 ≈ 3.2.
        val fits = minOf(arcRoom.toFloat(), rOut - rIn) * SLOT_FILL / 16f
        // The preference is capped by fits first, and the floor is applied after. So
        // MIN_ICON_SCALE wins even when a segment is too small for it.
        val scale = minOf(ClientPrefs.wheelIconScale() / 100f, fits)
            .coerceIn(MIN_ICON_SCALE, 4f)

        // The hovered icon grows past its neighbours, so it is drawn last to sit on top of them.
        val order = abilities.indices.sortedBy { if (abilities[it] == hovered) 1 else 0 }
        for (i in order) {
            val ability = abilities[i]
            val ang = midAngle(i, n)
            val px = cx + cos(ang).toFloat() * rMid
            val py = cy + sin(ang).toFloat() * rMid
            val item = HMItems.forAbility(ability)
                ?: ability.triggerItem() // the wheel must identify a hand HM too, not render a gap
            val stack = ItemStack(item)
            val grow = if (ability == hovered) HOVER_GROWTH else 1.0f

            // Glow behind a lit icon.
            if (isLit(ability)) {
                ICON_GLOW.forEach { (radius, alpha) ->
                    arc(graphics, px, py, 0f, radius * scale * grow, 0.0, PI * 2, glowColor(ability, (alpha * breath).toInt().coerceIn(0, 255)))
                }
            }

            // Selected: a solid white ring round the icon with a softer halo outside it.
            if (ClientHMState.isActive(ability)) {
                val r = SELECTED_RING * scale * grow
                val thickness = 1.8f * scale * grow
                arc(graphics, px, py, r, r + thickness, 0.0, PI * 2, 0xFFFFFFFF.toInt())
                val halo = ((102 * breath).toInt().coerceIn(0, 255) shl 24) or 0xFFFFFF
                arc(graphics, px, py, r + thickness, r + thickness * 2.4f, 0.0, PI * 2, halo)
            }

            graphics.pose().pushPose()
            graphics.pose().translate(px, py, 0f)
            graphics.pose().scale(scale * grow, scale * grow, 1f)
            // These transforms centre the 16 px item on (px, py). Everything drawn up to popPose
            // uses item-local 16 px units.
            graphics.pose().translate(-8f, -8f, 0f)
            graphics.renderItem(stack, 0, 0)

            // Locked reads at a glance rather than after hovering every slot.
            if (locked(ability)) {
                // Each z lift stacks on the previous one inside this push, so the LED always ends
                // up above the lock shade and the star.
                graphics.pose().translate(0f, 0f, 250f)
                graphics.fill(0, 0, 16, 16, 0xBB0A0A0A.toInt())
            }
            // Favourites get a star, only in the full wheel.
            if (!short && ClientHMState.isFavourite(ability)) {
                graphics.pose().translate(0f, 0f, 250f)
                graphics.drawString(font, "§e★", 9, -3, 0xFFFFFF, true)
            }
            // On rather than equipped: whether it is doing anything is what the wheel reports.
            graphics.pose().translate(0f, 0f, 250f)
            // Off is the dark neutral rather than red: nothing is wrong with it being off.
            val lit = if (ability.isPassive) ClientHMState.isEnabled(ability) else ClientHMState.isActive(ability)
            val core = when {
                !lit -> LED_OFF
                ability.isPassive -> LED_ON
                else -> LED_SELECTED
            }
            // This draws a 6×6 dark border and a 4×4 core at the icon's lower left. A lit LED adds
            // a 2×2 highlight.
            graphics.fill(-1, 12, 5, 18, 0xFF101010.toInt())
            graphics.fill(0, 13, 4, 17, core)
            if (lit) graphics.fill(1, 14, 3, 16, if (ability.isPassive) 0xFFCCFFCC.toInt() else 0xFFFFEBB8.toInt())

            graphics.pose().popPose()
        }
    }

    private fun arc(graphics: GuiGraphics, cx: Float, cy: Float, rIn: Float, rOut: Float, a0: Double, a1: Double, argb: Int) {
        val alpha = (argb ushr 24) and 0xFF
        // A fully transparent colour skips the draw call entirely.
        if (alpha == 0) return
        val r = (argb shr 16) and 0xFF
        val g = (argb shr 8) and 0xFF
        val b = argb and 0xFF
        val matrix = graphics.pose().last().pose()

        RenderSystem.enableBlend()
        RenderSystem.defaultBlendFunc()
        RenderSystem.setShader(GameRenderer::getPositionColorShader)
        val buffer = Tesselator.getInstance()
            .begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR)

        // A step is about 0.06 rad, so a full circle uses about 104 steps. With rIn at 0 the
        // strip's inner vertices collapse onto the centre and it draws a filled disc.
        val steps = maxOf(2, ((a1 - a0) / 0.06).toInt())
        for (i in 0..steps) {
            val t = a0 + (a1 - a0) * i / steps
            val c = cos(t).toFloat()
            val s = sin(t).toFloat()
            buffer.addVertex(matrix, cx + c * rIn, cy + s * rIn, 0f).setColor(r, g, b, alpha)
            buffer.addVertex(matrix, cx + c * rOut, cy + s * rOut, 0f).setColor(r, g, b, alpha)
        }
        // buildOrThrow fails on an empty buffer. The loop above always adds at least six vertices,
        // because steps is never below 2, so this call always has something to draw.
        BufferUploader.drawWithShader(buffer.buildOrThrow())
        RenderSystem.disableBlend()
    }

    /** Selected, or switched on. */
    private fun isLit(ability: DittoAbility) =
        ClientHMState.isActive(ability) || ClientHMState.isEnabled(ability)

    private fun locked(ability: DittoAbility): Boolean {
        // With no player the level reads as 0, so any HM with a level requirement shows as locked.
        val level = minecraft?.player?.experienceLevel ?: 0
        return !ClientHMState.meetsLevel(ability, level)
    }

    /**
     * One beat for every pulse on the wheel, so the selection ring, the segment glow and the active
     * icons are all breathing in unison rather than drifting against each other. A slow sine wave.
     */
    private fun pulse(): Float = (1f + sin(System.currentTimeMillis() % PULSE_MS / PULSE_MS.toDouble() * PI * 2).toFloat()) / 2f

    private fun segmentColor(ability: DittoAbility): Int {
        val isHovered = hovered == ability
        // Locked is neutral grey, not the owning group colour.
        val base = if (locked(ability)) 0x555555 else ability.type.color
        // The alpha ranks the states: hovered, then lit, then idle.
        val alpha = when { isHovered -> 0xEE; isLit(ability) -> 0xCC; else -> 0x77 }
        // The lift is added per channel and clamped, so bright type colours saturate at 255.
        val lift = if (isLit(ability)) 60 else 0
        val r = (((base shr 16) and 0xFF) + lift).coerceAtMost(255)
        val g = (((base shr 8) and 0xFF) + lift).coerceAtMost(255)
        val b = ((base and 0xFF) + lift).coerceAtMost(255)
        return (alpha shl 24) or (r shl 16) or (g shl 8) or b
    }

    /** The type colour with every channel lifted. */
    private fun glowColor(ability: DittoAbility, alpha: Int): Int {
        val base = ability.type.color
        // For example, 0x3050C0 becomes 0x9EBEFF, with blue clamped at 255.
        val r = (((base shr 16) and 0xFF) + 110).coerceAtMost(255)
        val g = (((base shr 8) and 0xFF) + 110).coerceAtMost(255)
        val b = ((base and 0xFF) + 110).coerceAtMost(255)
        return (alpha shl 24) or (r shl 16) or (g shl 8) or b
    }

    private fun drawCentre(graphics: GuiGraphics, cx: Float, cy: Float, rings: Rings) {
        // Cancel in the middle, clear in the ring around it.
        arc(graphics, cx, cy, 0f, rings.cancelOut, 0.0, PI * 2,
            if (centre == Centre.CANCEL) 0xDD444444.toInt() else 0x99161616.toInt())
        arc(graphics, cx, cy, rings.clearIn, rings.clearOut, 0.0, PI * 2,
            if (centre == Centre.CLEAR) 0xDD993333.toInt() else 0x883A1414.toInt())

        // The hover title is drawn at the same spot, so the glyph steps aside while Cancel is
        // hovered.
        if (centre != Centre.CANCEL) {
            graphics.drawCenteredString(font, Component.literal("§c✖"), cx.toInt(), cy.toInt() - 4, 0xFFFFFF)
        }
        // The brushes are hidden while Clear is hovered, for the same reason.
        if (centre != Centre.CLEAR) {
            val brush = ItemStack(Items.BRUSH)
            val rMid = (rings.clearIn + rings.clearOut) / 2f
            for (i in 0 until 4) {
                // There are four brushes, at up, right, down and left.
                val ang = -PI / 2 + PI / 2 * i
                graphics.pose().pushPose()
                graphics.pose().translate(cx + cos(ang).toFloat() * rMid, cy + sin(ang).toFloat() * rMid, 0f)
                graphics.pose().scale(0.7f, 0.7f, 1f)
                graphics.pose().translate(-8f, -8f, 0f)
                graphics.renderItem(brush, 0, 0)
                graphics.pose().popPose()
            }
        }

        val target = hovered
        val x = cx.toInt()
        when {
            centre != null -> {
                val (title, sub) = when (centre) {
                    Centre.CANCEL -> "§fCancel" to "§8close, change nothing"
                    else -> "§cClear everything" to "§8selection and every toggle off"
                }
                graphics.drawCenteredString(font, Component.literal(title), x, cy.toInt() - 4, 0xFFFFFF)
                graphics.drawCenteredString(font, Component.literal(sub), x, cy.toInt() + 7, 0xFFFFFF)
            }
            target != null -> {
                val state = when {
                    locked(target) -> "§c✖ needs level ${ClientHMState.minLevel(target)}"
                    // Passives report whether they are enabled rather than selected.
                    target.isPassive -> if (ClientHMState.isEnabled(target)) "§a✔ ON" else "§7✖ OFF"
                    ClientHMState.isActive(target) -> "§e▶ selected"
                    else -> "§7click to select"
                }
                // In the favourites view every row is already starred, so this line would say the
                // same thing on every hover.
                val star = when {
                    short -> ""
                    ClientHMState.isFavourite(target) -> "§e★ §8right-click to unstar"
                    else -> "§8right-click to star"
                }
                if (star.isNotEmpty()) {
                    graphics.drawCenteredString(font, Component.literal(star), x, cy.toInt() + 17, 0xFFFFFF)
                }
                graphics.drawCenteredString(font, Component.literal("§f${target.displayName}"), x, cy.toInt() - 18, 0xFFFFFF)
                graphics.drawCenteredString(font, Component.literal("§8${target.type.displayName}"), x, cy.toInt() - 7, 0xFFFFFF)
                graphics.drawCenteredString(font, Component.literal(state), x, cy.toInt() + 6, 0xFFFFFF)
            }
            // This is checked before the "none learned" branch. A favourites request with nothing
            // starred reports that instead.
            favouritesOnly && !short -> {
                // Favourites were asked for, but nothing is starred yet.
                graphics.drawCenteredString(font, Component.literal("§8No favourites yet"), x, cy.toInt() - 10, 0xFFFFFF)
                graphics.drawCenteredString(font, Component.literal("§8right-click a slot to star it"), x, cy.toInt() + 2, 0xFFFFFF)
            }
            learnedActives().isEmpty() && learnedToggles().isEmpty() -> {
                graphics.drawCenteredString(font, Component.literal("§8No HMs learned yet"), x, cy.toInt() - 10, 0xFFFFFF)
                graphics.drawCenteredString(font, Component.literal("§8find an HM Disc"), x, cy.toInt() + 2, 0xFFFFFF)
            }
            else -> {
                val sel = ClientHMState.activeAbility()
                graphics.drawCenteredString(
                    font,
                    Component.literal(if (sel != null) "§f${sel.displayName}" else "§8No HM selected"),
                    x, cy.toInt() - 10, 0xFFFFFF
                )
                graphics.drawCenteredString(font, Component.literal("§8click to use"), x, cy.toInt() + 2, 0xFFFFFF)
            }
        }

        // The hovered HM's description, wrapped below the rings.
        if (target != null) {
            val wrapped = font.split(Component.literal("§7${target.description}"), (width * 0.5f).toInt())
            if (wrapped.isNotEmpty()) {
                // Below the outer ring, but never off the bottom of the screen.
                val blockHeight = wrapped.size * LINE_HEIGHT
                val floor = height - blockHeight - BOTTOM_MARGIN
                // This starts below the outer ring but is pulled up so the whole block fits above
                // BOTTOM_MARGIN.
                var ty = minOf((cy + rings.actOut + 12).toInt(), floor)
                val room = (height - BOTTOM_MARGIN - ty) / LINE_HEIGHT
                // At least one line is always drawn, even when the room works out to zero.
                for (line in wrapped.take(room.coerceAtLeast(1))) {
                    graphics.drawCenteredString(font, line, x, ty, 0xFFFFFF)
                    ty += LINE_HEIGHT
                }
            }
        }
    }

    // Hunger gauge beside the wheel, flashing what the hovered HM would cost or give back.
    private fun drawHungerBar(graphics: GuiGraphics, cx: Float, cy: Float, rings: Rings) {
        // With no player, no bar is drawn.
        val food = minecraft?.player?.foodData?.foodLevel ?: return
        // Capped so that at least 2 pips stay usable. For example, blocked 6 gives a cap of 14,
        // and pips 14 to 19 draw as blocked.
        val blocked = ClientHMState.blockedHunger().coerceIn(0, MAX_FOOD - 2)
        val cap = MAX_FOOD - blocked

        // Pips to flash for the hovered HM's cost: actives spend from current food, passives reserve
        // from the cap.
        val target = hovered
        var flashFrom = 0
        var flashTo = 0
        if (target != null && !locked(target)) {
            val cost = ClientHMState.hungerCost(target)
            if (cost > 0) {
                when {
                    target.isPassive && ClientHMState.isEnabled(target) -> {
                        // Reserved now; switching it off gives these back.
                        flashFrom = cap
                        // These are the blocked pips the passive would free. With a cap of 14 and
                        // a cost of 4, pips 14 to 17 flash.
                        flashTo = (cap + cost).coerceAtMost(MAX_FOOD)
                    }
                    target.isPassive -> {
                        // Switching it on reserves these.
                        flashFrom = (cap - cost).coerceAtLeast(0)
                        flashTo = cap
                    }
                    else -> {
                        // These are the top pips of current food. With food 12 and a cost of 5,
                        // pips 7 to 11 flash.
                        flashFrom = (food - cost).coerceAtLeast(0)
                        flashTo = food
                    }
                }
            }
        }
        val flash = 0.35f + 0.65f * pulse() // the shared beat, not a second rate of its own

        // The bar sits left of the outer ring.
        val x = cx - rings.actOut - BAR_GAP - BAR_W
        val bottom = cy + BAR_H / 2f
        for (i in 0 until MAX_FOOD) {
            // Pip 0 sits at the bottom. Each pip is PIP_H tall with a PIP_GAP line left above it.
            val top = bottom - (i + 1) * PIP_H + PIP_GAP
            val base = when {
                i >= cap -> BAR_BLOCKED
                i < food -> BAR_FULL
                else -> BAR_EMPTY
            }
            graphics.fill(x.toInt(), top.toInt(), (x + BAR_W).toInt(), (top + PIP_H - PIP_GAP).toInt(), base)
            if (i in flashFrom until flashTo) {
                val a = (255 * flash).toInt().coerceIn(0, 255)
                graphics.fill(
                    x.toInt(), top.toInt(), (x + BAR_W).toInt(),
                    (top + PIP_H - PIP_GAP).toInt(), (a shl 24) or 0xFFFFFF
                )
            }
        }
    }

    // ── mouse ────────────────────────────────────────────────────────────────

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // A left click commits whatever is hovered, like a release.
        when (button) {
            0 -> { commit(); return true }
            // Right click toggles the favourite instead of using the slot. It does nothing on a
            // blank slot.
            1 -> { hovered?.let { HMClientNetwork.send(HMSelectPayload(it.ordinal, true)) }; return true }
        }
        return super.mouseClicked(mouseX, mouseY, button)
    }

    private fun commit() {
        val target = hovered
        // The ability is sent by ordinal, so the order of DittoAbility's constants decides which
        // HM each index means. A hovered HM always takes priority over the hub.
        if (target != null) HMClientNetwork.send(HMSelectPayload(target.ordinal))
        else if (centre == Centre.CLEAR) {
            // Only Clear sends -1. Cancel, the gaps and anything outside the rings close the wheel
            // without sending.
            HMClientNetwork.send(HMSelectPayload(-1))
        }
        // The wheel closes whether or not anything was sent.
        onClose()
    }

    /**
     * This is recomputed on every frame by resolveHover. It is null over the hub, the gaps and
     * outside the rings.
     */
    var hovered: DittoAbility? = null

    private companion object {
        const val LINE_HEIGHT = 10        // renderer's own line spacing, named once

        /** Gap kept between the description and the bottom of the screen. */
        const val BOTTOM_MARGIN = 4

        /** What one scroll tick changes the icon scale by, in percent. */
        const val SCALE_STEP = 10

        /** How long the new size stays on screen after the last scroll. */
        const val READOUT_MS = 1200L

        /** Vanilla hunger, and the units the bar counts.
         *  Units of one hunger point (half an icon), matching the HUD. */
        const val MAX_FOOD = 20

        const val BAR_W = 10f
        /**
         * This equals MAX_FOOD × PIP_H, so the pips fill the bar exactly.
         */
        const val BAR_H = 120f
        const val BAR_GAP = 22f
        const val PIP_H = 6f
        const val PIP_GAP = 1f

        const val BAR_FULL = 0xFFC8722A.toInt()
        const val BAR_EMPTY = 0xAA1A1A1A.toInt()
        const val BAR_BLOCKED = 0xFFB03030.toInt()

        /** Halo around a lit segment: how far each layer spreads, and its alpha. */
        val GLOW = listOf(3f to 0xCC, 7f to 0x8A, 12f to 0x48, 18f to 0x1E)

        /** Glow discs behind a lit icon: radius before scaling, and alpha. */
        val ICON_GLOW = listOf(12.2f to 0xB4, 16.2f to 0x74, 21.2f to 0x42, 27.2f to 0x1E)

        /** Hugs the icon it marks. */
        const val ICON_EDGE = 12.2f

        /** Inner radius of the ring round a selected icon, before scaling. */
        const val SELECTED_RING = 12.8f

        /** How much of a segment an icon may fill. */
        const val SLOT_FILL = 0.82f

        /** Icons never shrink below this scale. */
        const val MIN_ICON_SCALE = 0.55f

        const val EDGE = 2f

        const val HOVER_GROWTH = 1.4f

        /** 1.5s - one slow breath. */
        const val PULSE_MS = 1500L

        /** A release sooner than this pins the wheel open. */
        const val TAP_MS = 200L

        const val LED_SELECTED = 0xFFFFB020.toInt()

        const val LED_ON = 0xFF33DD44.toInt()   // passive on
        const val LED_OFF = 0xFF2A2A2A.toInt()  // off
    }
}
