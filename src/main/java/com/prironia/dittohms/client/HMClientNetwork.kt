package com.prironia.dittohms.client

import net.minecraft.network.protocol.common.custom.CustomPacketPayload

/**
 * Client-side send seam: sends go through [sendToServer] once it is set, and are dropped until then.
 */
object HMClientNetwork {
    var sendToServer: ((CustomPacketPayload) -> Unit)? = null

    fun send(payload: CustomPacketPayload) {
        // With no hook set, the payload is silently dropped.
        sendToServer?.invoke(payload)
    }
}
