/*
 * Defines a payload with no fields. Its codec writes nothing and decodes by creating a fresh
 * instance, so only the packet's type id carries the request.
 */
package com.prironia.dittohms.network

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload

/**
 * Request to activate an HM. Carries no fields.
 */
class HMActivatePayload : CustomPacketPayload {

    override fun type(): CustomPacketPayload.Type<HMActivatePayload> = HMNetwork.ACTIVATE_ID

    companion object {
        /**
         * The encoder ignores both the buffer and the payload.
         */
        val CODEC: StreamCodec<FriendlyByteBuf, HMActivatePayload> = StreamCodec.of(
            { _, _ -> /* no fields */ },
            { _ -> HMActivatePayload() }
        )
    }
}
