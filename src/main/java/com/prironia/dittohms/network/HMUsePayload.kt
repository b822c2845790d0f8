/*
 * Sends a single ordinal as a one-field custom packet payload, which the codec encodes and decodes
 * as one var-int.
 */
package com.prironia.dittohms.network

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload

data class HMUsePayload(val ordinal: Int) : CustomPacketPayload {
    override fun type() = HMNetwork.USE_ID
    companion object {
        val CODEC: StreamCodec<FriendlyByteBuf, HMUsePayload> = StreamCodec.of(
            { b, p -> b.writeVarInt(p.ordinal) },
            { b -> HMUsePayload(b.readVarInt()) }
        )
    }
}
