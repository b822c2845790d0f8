/*
 * Drives the HM wheel, the activator clicks, per-HM keys and the use rules through a simulated
 * client session, then checks client state, server data, chat and firework rocket counts. The
 * helper extensions open the wheel with H held down, aim the pointer by radius and angle around
 * the wheel centre, and click before letting go of the key. The number of rockets in the level is
 * the sign that Celebrate fired. HMsConfig and ClientPrefs are shared global state, so every test
 * that changes them restores them in a finally block, mostly through withConfig.
 */
package com.prironia.dittohms

import com.mojang.blaze3d.platform.InputConstants
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.ability.DittoAbility.*
import com.prironia.dittohms.client.ClientHMState
import com.prironia.dittohms.client.ClientPrefs
import com.prironia.dittohms.client.HMKeybinds
import com.prironia.dittohms.client.HMWheelScreen
import com.prironia.dittohms.config.ActivatorButton
import com.prironia.dittohms.config.CostOrder
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.example.Session
import com.prironia.dittohms.item.HMItems
import com.prironia.dittohms.network.HMNetwork
import net.minecraft.core.BlockPos
import net.minecraft.world.InteractionHand
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.projectile.FireworkRocketEntity
import net.minecraft.world.item.ItemStack
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File
import kotlin.math.cos
import kotlin.math.sin

class ChoosingTest {
    /** Opens the wheel with its key, kept held so no frame commits on its own. */
    private fun Session.wheel(): HMWheelScreen {
        // Releasing first means the following press is always a fresh key-down, even if an earlier
        // step left H held.
        client.keyboardHandler.release(InputConstants.KEY_H)
        client.keyboardHandler.press(InputConstants.KEY_H)
        // The key is handled on a client tick, and the cast fails if that tick did not open the
        // wheel.
        client.tick()
        return client.screen as HMWheelScreen
    }

    /** Points at [r] GUI pixels from the wheel's centre, [deg] degrees clockwise from right, and draws a frame. */
    private fun Session.point(r: Double, deg: Double = -90.0): DittoAbility? {
        val sc = client.screen as HMWheelScreen
        val a = Math.toRadians(deg)
        // This turns polar coordinates into GUI coordinates, and GUI y grows downward, so positive
        // angles run clockwise; r = 90 at -90° gives cos 0 and sin -1, which is 90 px straight
        // above the centre.
        client.mouseHandler.moveToGui(sc.width / 2.0 + r * cos(a), sc.height / 2.0 + r * sin(a))
        // The hovered slot is worked out while the frame is drawn, so a render has to happen
        // before hovered is read.
        client.render(0f)
        return sc.hovered
    }

    private fun Session.click(button: Int = 0) {
        client.mouseHandler.run { press(button); release(button) }
        // Letting go of H after the click keeps the key from staying held into later steps.
        client.keyboardHandler.release(InputConstants.KEY_H)
    }

    /**
     * Each Celebrate firing spawns rockets in the server level, so counting them measures whether
     * it fired and how strongly.
     */
    private fun Session.rockets() = level.allEntities.count { it is FireworkRocketEntity }

    /** Runs [body] with [a]'s config changed as [change] says, then puts it back. */
    private fun withConfig(a: DittoAbility, change: () -> Unit, body: () -> Unit) {
        // Only the seven per-ability fields passed back to set below, plus the global cost order
        // and activator button, are saved and restored.
        val old = HMsConfig[a]
        val g = HMsConfig.global()
        try { change(); body() } finally {
            // This runs even when change or body throws, so a failing test does not leave altered
            // config for the next one.
            HMsConfig.set(a, old.enabled, old.power, old.hungerCost, old.hungerBlock, old.cooldownTicks, old.minLevel, old.traderWeight)
            HMsConfig.setGlobal(costOrder = g.costOrder, activatorButton = g.activatorButton)
        }
    }

    @Test
    fun `J07 wheel selects, switches, cancels, clears and resizes`() {
        val s = newSession()
        s.learn(CUT, AGILITY)
        // Radius 90 is the ring of selectable HMs, and its first slot sits straight up, here CUT;
        // a click commits and closes the screen.
        s.wheel(); s.point(90.0); s.click()
        assertNull(s.client.screen)
        assertTrue(ClientHMState.isActive(CUT))
        // Held open past a tap, letting go of the key uses what is hovered.
        s.wheel(); s.point(55.0)
        // No ticks run during the sleep, so the key is held only in wall-clock time before it is
        // released.
        Thread.sleep(250)
        s.client.keyboardHandler.release(InputConstants.KEY_H); s.client.render(0f)
        // Radius 55 is the toggle ring, and turning Agility on shows up on the server player as a
        // speed effect.
        assertTrue(ClientHMState.isEnabled(AGILITY) && s.player.hasEffect(MobEffects.MOVEMENT_SPEED))
        // The centre, radius 0, cancels, so both the selection and the toggle stay as they were.
        s.wheel(); s.point(0.0); s.click()
        assertTrue(ClientHMState.isActive(CUT) && ClientHMState.isEnabled(AGILITY), "Cancel sends nothing")
        // Radius 27 clears, which drops the active selection and switches Agility off together
        // with its speed effect.
        s.wheel(); s.point(27.0); s.click()
        assertNull(ClientHMState.activeAbility())
        assertFalse(ClientHMState.isEnabled(AGILITY) || s.player.hasEffect(MobEffects.MOVEMENT_SPEED))

        val orig = ClientPrefs.file
        // The prefs are pointed at a temp file so the saved scale cannot touch the real one; the
        // finally block deletes it and puts the old file back.
        ClientPrefs.file = File.createTempFile("hms-client", ".properties")
        try {
            val before = ClientPrefs.wheelIconScale()
            // One scroll notch of 1.0 raises the icon scale by 10, and the value is written to the
            // file as a wheelIconScale= line.
            s.wheel(); s.client.mouseHandler.scroll(1.0)
            s.client.keyboardHandler.release(InputConstants.KEY_H)
            assertEquals(before + 10, ClientPrefs.wheelIconScale())
            assertTrue("wheelIconScale=${before + 10}" in ClientPrefs.file.readText())
        } finally {
            ClientPrefs.file.delete(); ClientPrefs.file = orig
        }
    }

    @Test
    fun `J07 wheel hover picks the slot under the pointer and a gap commits nothing`() {
        val s = newSession()
        // Slots follow learned order clockwise from the top, so these four take -90°, 0°, 90° and
        // the last quarter; -150° is off that slot's axis but still inside its arc.
        s.learn(BARRIER, BOOMERANG, CALM_MIND, CUT)
        // CUT is selected beforehand so the gap click can show that the selection survives.
        s.select(CUT.ordinal)
        s.wheel()
        assertEquals(BARRIER, s.point(90.0, -90.0))
        assertEquals(BOOMERANG, s.point(90.0, 0.0))
        assertEquals(CALM_MIND, s.point(90.0, 90.0))
        assertEquals(CUT, s.point(90.0, -150.0))
        assertNull(s.point(55.0), "no toggles learned")
        // 74 px falls between the toggle ring and the outer ring, so nothing is hovered and the
        // click below closes the wheel without changing CUT.
        assertNull(s.point(74.0))
        s.click()
        assertNull(s.client.screen)
        assertTrue(ClientHMState.isActive(CUT))
    }

    @Test
    fun `J08 right-click on a wheel slot stars it, and the Case opens the starred wheel`() {
        val s = newSession()
        s.learn(BARRIER, CUT)
        // Button 1, the right button, on the slot at 90° (CUT, the second learned) stars it on
        // both server and client, and the wheel stays open.
        s.wheel(); s.point(90.0, 90.0); s.click(1)
        assertTrue(s.data.isFavourite(s.player.uuid, CUT.ordinal) && ClientHMState.isFavourite(CUT))
        assertNotNull(s.client.screen)
        // Escape closes the wheel before the held item changes.
        s.client.keyboardHandler.press(InputConstants.KEY_ESCAPE)
        // Holding the Case shows only starred HMs, so CUT moves up to the top slot.
        s.localPlayer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack(HMItems.CASE))
        s.wheel()
        assertEquals(CUT, s.point(90.0, -90.0), "only the starred HM is on the short wheel")
        // Right-clicking a starred slot unstars it.
        s.click(1)
        assertFalse(ClientHMState.isFavourite(CUT))
    }

    @Test
    fun `J09 a click in open air with an empty hand fires the selected HM, by the set button`() = withConfig(CELEBRATE, { HMsConfig.set(CELEBRATE, cooldownTicks = 0) }) {
        val s = newSession()
        s.learn(CELEBRATE)
        fun sky(button: Int): Int {
            // Eight ticks first put each click well apart from the one before.
            s.tick(8)
            val before = s.rockets()
            // The client tick while the button is down is what handles the press.
            s.client.mouseHandler.run { press(button); s.client.tick(); release(button) }
            s.client.tick()
            return s.rockets() - before
        }
        assertEquals(0, sky(0), "nothing selected")
        s.select(CELEBRATE.ordinal)
        val n = HMsConfig[CELEBRATE].power
        // Under the default activator, the left button fires Celebrate's power in rockets and the
        // right button fires nothing.
        assertEquals(listOf(n, 0), listOf(sky(0), sky(1)))
        HMsConfig.setGlobal(activatorButton = ActivatorButton.RIGHT)
        // The new global button takes effect only after it is synced to the client, and after that
        // the buttons swap roles.
        HMNetwork.syncTo(s.player)
        assertEquals(listOf(0, n), listOf(sky(0), sky(1)))
    }

    @Test
    fun `J09 Case clicks inside 8 ticks of the last click are swallowed`() = withConfig(CELEBRATE, { HMsConfig.set(CELEBRATE, power = 1, cooldownTicks = 0) }) {
        val s = newSession()
        s.learn(CELEBRATE)
        s.select(CELEBRATE.ordinal)
        s.hold(ItemStack(HMItems.CASE))
        // Setting the game time directly gives exact spacing between Case clicks on the block
        // below the player.
        fun clickAt(t: Long) { s.level.setGameTime(t); s.leftClickBlock(BlockPos(0, 63, 0)) }
        // 100 fires; 105 is 5 ticks later and is swallowed; 110 is 10 ticks after 100 but 5 after
        // 105 and is also swallowed, so the window counts from the last click whether or not it
        // fired.
        listOf(100L, 105L, 110L).forEach(::clickAt)
        assertEquals(1, s.rockets())
        // 200 fires, and 208 is exactly 8 ticks later and also fires, which makes three rockets at
        // power 1.
        listOf(200L, 208L).forEach(::clickAt)
        assertEquals(3, s.rockets())
    }

    @Test
    fun `J10 a bound per-HM key uses that HM`() {
        val s = newSession()
        s.learn(CELEBRATE)
        // PER_ABILITY pairs each ability with its key mapping, and CELEBRATE's mapping is bound to
        // K here.
        val key = HMKeybinds.PER_ABILITY.first { it.first == CELEBRATE }.second
        key.setKey(InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_K))
        try {
            s.client.keyboardHandler.press(InputConstants.KEY_K); s.client.tick()
            s.client.keyboardHandler.release(InputConstants.KEY_K)
        } finally {
            // Unbinding in finally keeps K from firing Celebrate in later tests.
            key.setKey(InputConstants.UNKNOWN)
        }
        assertEquals(HMsConfig[CELEBRATE].power, s.rockets())
    }

    @Test
    fun `J11 use rules refuse, hold cooldowns, charge the cost and report handler failures`() = withConfig(CELEBRATE, {}) {
        val s = newSession()
        s.learn(CELEBRATE, CALM_MIND)
        // A disabled HM and one below its minimum level each refuse, and each refusal adds its own
        // chat line.
        HMsConfig.set(CELEBRATE, enabled = false)
        s.use(CELEBRATE)
        HMsConfig.set(CELEBRATE, enabled = true, minLevel = 5)
        s.use(CELEBRATE)
        assertEquals(0, s.rockets())
        assertTrue("switched off" in s.said() && "needs level" in s.said(), s.said())
        HMsConfig.set(CELEBRATE, minLevel = 0)
        s.use(CELEBRATE)
        val rockets = s.rockets()
        assertTrue(rockets > 0)
        // Food starts at 20 and a successful use takes off hungerCost.
        assertEquals(20 - HMsConfig[CELEBRATE].hungerCost, s.player.foodData.foodLevel)
        // The cooldown is left at its configured value here, so an immediate second use is refused
        // as recharging and adds no rockets.
        s.use(CELEBRATE)
        assertEquals(rockets, s.rockets())
        assertTrue("recharging" in s.said())
        s.player.foodData.foodLevel = 20
        // Calm Mind refuses without a Pokémon target, and the food check after it shows that a
        // refused use costs nothing.
        s.use(CALM_MIND)
        assertTrue("aim at a Pokémon" in s.said())
        assertEquals(20, s.player.foodData.foodLevel)
        // A selection that is no longer learned refuses when fired.
        s.select(CALM_MIND.ordinal)
        s.data.forget(s.player.uuid, CALM_MIND.ordinal)
        // A Case left-click fires the current selection, which is no longer learned here.
        s.hold(ItemStack(HMItems.CASE)); s.leftClickBlock(BlockPos(0, 63, 0))
        assertTrue("hasn't been learned" in s.said(), s.said())
    }

    @Test
    fun `J11 each cost order charges its pool or refuses`() = withConfig(CELEBRATE, { HMsConfig.set(CELEBRATE, hungerCost = 2, cooldownTicks = 0) }) {
        val s = newSession()
        s.learn(CELEBRATE)
        val food = s.player.foodData
        /** Uses Celebrate under [order] with [xp] points and [foodLevel]; returns (food spent, xp left, fired). */
        fun pay(order: CostOrder, xp: Int, foodLevel: Int = 20): Triple<Int, Int, Boolean> {
            HMsConfig.setGlobal(costOrder = order)
            food.foodLevel = foodLevel
            // Adding the difference sets total experience to exactly xp.
            s.player.giveExperiencePoints(xp - s.player.totalExperience)
            val before = s.rockets()
            s.use(CELEBRATE)
            return Triple(foodLevel - food.foodLevel, s.player.totalExperience, s.rockets() > before)
        }
        // With hunger cost 2, food pays 2 when it can; at food 1 the cost falls to XP, which takes
        // 10 points, so 50 becomes 40.
        assertEquals(Triple(2, 50, true), pay(CostOrder.HUNGER_THEN_XP, 50))
        assertEquals(Triple(0, 40, true), pay(CostOrder.HUNGER_THEN_XP, 50, foodLevel = 1))
        // XP_THEN_HUNGER takes 10 XP first, and with only 5 XP it falls back to 2 food.
        assertEquals(Triple(0, 40, true), pay(CostOrder.XP_THEN_HUNGER, 50))
        assertEquals(Triple(2, 5, true), pay(CostOrder.XP_THEN_HUNGER, 5))
        assertEquals(Triple(0, 40, true), pay(CostOrder.XP_ONLY, 50, foodLevel = 1))
        // The single-pool orders refuse rather than fall back, as in XP_ONLY at 5 XP and
        // HUNGER_ONLY at food 1.
        assertEquals(Triple(0, 5, false), pay(CostOrder.XP_ONLY, 5))
        assertEquals(Triple(2, 50, true), pay(CostOrder.HUNGER_ONLY, 50))
        assertEquals(Triple(0, 50, false), pay(CostOrder.HUNGER_ONLY, 50, foodLevel = 1))
        // The last refusal's message carries § colour codes around the cost.
        assertTrue("needs §f2§7 food" in s.said(), s.said())
    }
}
