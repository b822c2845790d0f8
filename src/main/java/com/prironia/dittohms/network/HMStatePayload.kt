/*
 * Packs a snapshot of state into a custom packet payload and serializes it with a hand-written
 * stream codec. The writer emits fields in a fixed order, and the reader must consume them in
 * exactly that order, because nothing in the stream marks where one field ends. Moving a field on
 * only one side would misalign every later field. Each list is prefixed by its size as a var-int.
 * Long lists go out as 8-byte longs, while int lists and the four scalars go out as var-ints.
 */
package com.prironia.dittohms.network

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload

data class HMStatePayload(
    val learned: List<Long>, val enabled: List<Long>,
    val active: Int, val activatorItem: Int, val activatorButton: Int, val wheelIconScale: Int,
    val minLevels: List<Int>,
    val favourites: List<Long>,
    val powers: List<Int>,
    val hungerCosts: List<Int>,
    val hungerBlocks: List<Int>
) : CustomPacketPayload {
    override fun type() = HMNetwork.STATE_ID
    companion object {
        val CODEC: StreamCodec<FriendlyByteBuf, HMStatePayload> = StreamCodec.of(
            { b, p ->
                b.writeVarInt(p.learned.size); p.learned.forEach { b.writeLong(it) }
                // For example, learned = [5, 9] writes a one-byte var-int 2 followed by two 8-byte
                // longs, which is 17 bytes in total.
                b.writeVarInt(p.enabled.size); p.enabled.forEach { b.writeLong(it) }
                // These four scalars have no length prefix and sit between the enabled list and
                // the minLevels size.
                b.writeVarInt(p.active); b.writeVarInt(p.activatorItem)
                b.writeVarInt(p.activatorButton); b.writeVarInt(p.wheelIconScale)
                b.writeVarInt(p.minLevels.size); p.minLevels.forEach { b.writeVarInt(it) }
                b.writeVarInt(p.favourites.size); p.favourites.forEach { b.writeLong(it) }
                b.writeVarInt(p.powers.size); p.powers.forEach { b.writeVarInt(it) }
                b.writeVarInt(p.hungerCosts.size); p.hungerCosts.forEach { b.writeVarInt(it) }
                b.writeVarInt(p.hungerBlocks.size); p.hungerBlocks.forEach { b.writeVarInt(it) }
            },
            { b ->
                val learned = List(b.readVarInt()) { b.readLong() }
                // List(n) throws on a negative size, so a corrupt length prefix fails here.
                val enabled = List(b.readVarInt()) { b.readLong() }
                val active = b.readVarInt(); val activatorItem = b.readVarInt()
                val activatorButton = b.readVarInt(); val wheelIconScale = b.readVarInt()
                val minLevels = List(b.readVarInt()) { b.readVarInt() }
                val favourites = List(b.readVarInt()) { b.readLong() }
                val powers = List(b.readVarInt()) { b.readVarInt() }
                val hungerCosts = List(b.readVarInt()) { b.readVarInt() }
                val hungerBlocks = List(b.readVarInt()) { b.readVarInt() }
                // Arguments are positional, so swapping two Int fields would still compile but
                // would assign the values wrongly.
                HMStatePayload(learned, enabled, active, activatorItem, activatorButton,
                    wheelIconScale, minLevels, favourites, powers, hungerCosts, hungerBlocks)
            }
        )
    }
}
