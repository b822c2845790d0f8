/*
 * Tests that per-player HM state survives being saved and sent over the network. Saved data is
 * written, its cache dropped and the data read back. Old bit-packed keys are decoded. The
 * properties config is saved and then edited through its screen. Client state follows server
 * changes and clears on logout, and each payload codec encodes and decodes to an equal value. Each
 * test starts from newSession, which boots a fresh server and a player with a distinct name; the
 * config test swaps the global config file and restores it in its finally block.
 */
package com.prironia.dittohms

import com.prironia.dittohms.ability.DittoAbility.*
import com.prironia.dittohms.client.ClientHMState
import com.prironia.dittohms.config.ActivatorButton
import com.prironia.dittohms.config.ActivatorItem
import com.prironia.dittohms.config.CostOrder
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.example.ExampleHost
import com.prironia.dittohms.network.*
import com.prironia.dittohms.storage.HMsSavedData
import io.netty.buffer.Unpooled
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File
import java.util.UUID

class StateTest {
    @Test
    fun `J02 saved state comes back after save and load`() {
        val s = newSession()
        val id = s.player.uuid
        val other = UUID.randomUUID()
        // Three HMs are learned, Agility is switched on through the use payload, Cut becomes the
        // active pick, and Thunder is marked a favourite through the select payload's flag. This
        // leaves each of the learned, enabled, active and favourite sets with some members set and
        // some unset.
        s.learn(CUT, AGILITY, THUNDER)
        s.use(AGILITY)
        s.select(CUT.ordinal)
        s.select(THUNDER.ordinal, favourite = true)
        s.data.apply {
            markProtectOwed(id); markTraderCaught(id); markFreeDiscTaken(id); markTraderDefeated(id)
            // Trader state covers a second UUID as the trader, a two-offer stock at 700, and offer
            // index 1 sold, so that the reload can be checked per trader, per player and per
            // offer.
            setNextTraderSpawn(777); putTraderStock(other, id, intArrayOf(3, 5), 700); markTraderOfferSold(other, id, 1)
        }
        // Clearing the cache right after saving makes HMsSavedData.get below load what save wrote,
        // rather than return the object that was just filled in memory.
        s.level.dataStorage.save()
        s.level.dataStorage.clearCache()
        val d = HMsSavedData.get(s.server)
        assertTrue(d.isLearned(id, THUNDER.ordinal) && !d.isLearned(id, BARRIER.ordinal))
        assertTrue(d.isPassiveEnabled(id, AGILITY.ordinal))
        // getActive gives the selected ordinal plus one, so picking Cut reads back as CUT.ordinal
        // + 1.
        assertEquals(CUT.ordinal + 1, d.getActive(id))
        assertTrue(d.isFavourite(id, THUNDER.ordinal) && !d.isFavourite(id, CUT.ordinal))
        assertTrue(d.isProtectOwed(id) && d.hasCaughtTrader(id) && d.hasTakenFreeDisc(id) && d.hasDefeatedTrader(id))
        assertEquals(777L, d.nextTraderSpawn())
        assertArrayEquals(intArrayOf(3, 5), d.stockFor(other, id))
        assertTrue(d.isTraderOfferSold(other, id, 1) && !d.isTraderOfferSold(other, id, 0))
    }

    @Test
    fun `J02 old Long and Int bit keys read as the same ordinals`() {
        val s = newSession()
        val id = s.player.uuid
        val tag = CompoundTag()
        // An old learned entry stored as a Long with bits 63 and 0 set, which must read as
        // ordinals 63 and 0 and nothing in between.
        tag.put("learned", CompoundTag().apply { putLong("$id", (1L shl 63) or 1L) })
        tag.put("enabled", CompoundTag().apply { putInt("$id", 1 shl 31) })
        // Bit 2 of an Int, so ordinal 2 must read as a favourite.
        tag.put("favourites", CompoundTag().apply { putInt("$id", 0b100) })
        // The raw tag goes under the "ditto_hms" file name before s.data is first read, so the
        // loader has to parse these old shapes.
        s.level.dataStorage.writeFile("ditto_hms", tag)
        val d = s.data
        assertTrue(d.isLearned(id, 0) && d.isLearned(id, 63) && !d.isLearned(id, 1))
        assertTrue(d.isPassiveEnabled(id, 31))
        assertFalse(d.isPassiveEnabled(id, 32), "an old Int key is 32 bits, not sign-extended")
        assertTrue(d.isFavourite(id, 2))
    }

    @Test
    fun `J03 config loads defaults, saves, reads back, and the screen writes its values`() {
        val orig = HMsConfig.file
        // createTempFile followed by delete gives a fresh path with no file behind it, so init
        // must create the file, which the next assertion checks, and start from defaults.
        val file = File.createTempFile("hms", ".properties").also { it.delete() }
        try {
            HMsConfig.file = file
            HMsConfig.init()
            assertTrue(file.exists())
            assertEquals(HMsConfig.GlobalConfig(), HMsConfig.global())
            assertEquals(CUT.defaultPower, HMsConfig[CUT].power)
            // Changed values reach the file only through save; the second init then rereads it, so
            // 7 and XP_ONLY can only come from disk.
            HMsConfig.set(CUT, power = 7)
            HMsConfig.setGlobal(costOrder = CostOrder.XP_ONLY)
            HMsConfig.save()
            HMsConfig.init()
            assertEquals(7, HMsConfig[CUT].power)
            assertEquals(CostOrder.XP_ONLY, HMsConfig.global().costOrder)

            newSession() // a client that runs its own server, as in single player
            val screen = ExampleHost.openConfigScreen()
            assertNotNull(screen.getEntry("Trainer Ditto", "Trainer Ditto visits"))
            @Suppress("UNCHECKED_CAST")
            fun entry(cat: String, name: String) = screen.getEntry(cat, name) as AbstractConfigListEntry<Any>
            assertEquals(7, entry("Cut", "Power").value)
            entry("Cut", "Power").value = 9
            entry("Activation", "Activator item").value = ActivatorItem.HM_CASE
            entry("Activation", "Activator button").value = ActivatorButton.RIGHT
            entry("Cut", "Required level").value = 5
            // saveAll writes the edited entries back into HMsConfig and, as the next assertions
            // show, syncs them to the client of this single-player server and to the file.
            screen.saveAll(true)
            assertEquals(9, HMsConfig[CUT].power)
            assertEquals(ActivatorButton.RIGHT, ClientHMState.activatorButton, "the single-player server synced its players")
            assertEquals(5, ClientHMState.minLevel(CUT))
            val text = file.readText()
            assertTrue("cut.power=9" in text && "activatorItem=HM_CASE" in text, text)
        } finally {
            HMsConfig.file = orig
            HMsConfig.init()
            file.delete()
        }
    }

    @Test
    fun `J04 server changes reach the client and logging out clears it`() {
        val s = newSession()
        s.learn(CUT, AGILITY)
        s.use(AGILITY)
        s.select(CUT.ordinal)
        s.select(CUT.ordinal, favourite = true)
        assertTrue(ClientHMState.isLearned(AGILITY) && ClientHMState.isEnabled(AGILITY))
        assertTrue(ClientHMState.isActive(CUT) && ClientHMState.isFavourite(CUT))
        // Posting the logout event must reset ClientHMState; every learned, enabled, favourite and
        // active value checked below was set by the server before this line.
        NeoForge.EVENT_BUS.post(ClientPlayerNetworkEvent.LoggingOut())
        assertFalse(ClientHMState.isLearned(CUT) || ClientHMState.isEnabled(AGILITY) || ClientHMState.hasFavourites())
        assertNull(ClientHMState.activeAbility())
    }

    /**
     * Encodes into a fresh unpooled buffer and decodes from the same buffer. Asserting zero
     * readable bytes left checks that decode consumes exactly what encode wrote.
     */
    private fun <T> roundTrip(codec: StreamCodec<FriendlyByteBuf, T>, p: T): T {
        val buf = FriendlyByteBuf(Unpooled.buffer())
        codec.encode(buf, p)
        return codec.decode(buf).also { assertEquals(0, buf.readableBytes()) }
    }

    @Test
    fun `J04 the six payload codecs round trip`() {
        // Includes -1L and 1L shl 63, whose top bit is set, so a codec that dropped the upper bits
        // or the sign of a Long would fail the equality.
        val state = HMStatePayload(listOf(-1L, 5L), listOf(), 66, 2, 1, 400, listOf(0, 30), listOf(1L shl 63), listOf(512), listOf(3), listOf(4, 0))
        assertEquals(state, roundTrip(HMStatePayload.CODEC, state))
        // Covers a negative ordinal with the favourite flag set, and 64 with the default flag.
        for (p in listOf(HMSelectPayload(-1, true), HMSelectPayload(64))) assertEquals(p, roundTrip(HMSelectPayload.CODEC, p))
        assertEquals(HMUsePayload(64), roundTrip(HMUsePayload.CODEC, HMUsePayload(64)))
        assertEquals(HMConfusePayload(200), roundTrip(HMConfusePayload.CODEC, HMConfusePayload(200)))
        val disguise = HMDisguisePayload(UUID.randomUUID(), "minecraft:zombie", CompoundTag().apply { putInt("a", 1) })
        assertEquals(disguise, roundTrip(HMDisguisePayload.CODEC, disguise))
        // A cleared disguise must still be recognisable as clear after a round trip.
        assertTrue(roundTrip(HMDisguisePayload.CODEC, HMDisguisePayload.clear(disguise.player)).isClear)
        // The activate payload is compared by type, since equality is not what this line checks.
        assertEquals(HMNetwork.ACTIVATE_ID, roundTrip(HMActivatePayload.CODEC, HMActivatePayload()).type())
    }
}
