package com.prironia.dittohms.network

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload

//   Sent by the client to select an ability, or clear the selection
//   (negative ordinal).
//
// Fields:
//   ordinal   (Int)     Ability ordinal to use, or negative to clear selection
//   favourite (Boolean) If true, toggle favourite rather than use the ability
data class HMSelectPayload(
    val ordinal: Int,
    val favourite: Boolean = false,
) : CustomPacketPayload {

    override fun type() = HMNetwork.SELECT_ID

    companion object {
        /**
         * VarInt uses its full five bytes for negative values, so the clear request of -1 costs
         * five.
         */
        val CODEC: StreamCodec<FriendlyByteBuf, HMSelectPayload> = StreamCodec.of(
            { buf: FriendlyByteBuf, p: HMSelectPayload ->
                buf.writeVarInt(p.ordinal)
                // The writer's field order must match the reader's order.
                buf.writeBoolean(p.favourite)
            },
            { buf: FriendlyByteBuf ->
                HMSelectPayload(
                    ordinal   = buf.readVarInt(),
                    favourite = buf.readBoolean()
                )
            }
        )
    }
}
