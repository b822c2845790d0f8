/*
 * Carries one integer duration in ticks. It is written as a VarInt and decoded back into the data
 * class from that single value.
 */
package com.prironia.dittohms.network

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload

/**
 * Applies or refreshes confusion; [ticks] is the duration.
 */
data class HMConfusePayload(val ticks: Int) : CustomPacketPayload {

    override fun type(): CustomPacketPayload.Type<HMConfusePayload> = HMNetwork.CONFUSE_ID

    companion object {
        /**
         * The read and write sides each handle exactly one VarInt, so adding a field means
         * changing both in the same order.
         */
        val CODEC: StreamCodec<FriendlyByteBuf, HMConfusePayload> = StreamCodec.of(
            { buf, p -> buf.writeVarInt(p.ticks) },
            { buf -> HMConfusePayload(buf.readVarInt()) }
        )
    }
}
