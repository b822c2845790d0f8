/*
 * Carries a player UUID, an entity type string and a whole NBT compound. An empty type string
 * means the disguise has ended; clear builds that form with an empty compound.
 */
package com.prironia.dittohms.network

import java.util.UUID
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload

/**
 * Sets (or clears) a player's disguise. The NBT is shipped whole.
 *
 * [entityType] empty = disguise ended.
 */
data class HMDisguisePayload(
    val player: UUID,
    val entityType: String,
    val nbt: CompoundTag
) : CustomPacketPayload {

    /**
     * Only the type string decides this; the NBT is not checked, so a non-empty compound with an
     * empty type still counts as a clear.
     */
    val isClear: Boolean get() = entityType.isEmpty()

    override fun type(): CustomPacketPayload.Type<HMDisguisePayload> = HMNetwork.DISGUISE_ID

    companion object {
        val CODEC: StreamCodec<FriendlyByteBuf, HMDisguisePayload> = StreamCodec.of(
            { buf, p ->
                buf.writeUUID(p.player)
                // The write order UUID, string, NBT must match the read order in the decoder
                // below.
                buf.writeUtf(p.entityType)
                // On decode, a null NBT read is replaced with an empty compound, so the received
                // nbt field is never null.
                buf.writeNbt(p.nbt)
            },
            { buf ->
                HMDisguisePayload(buf.readUUID(), buf.readUtf(), buf.readNbt() ?: CompoundTag())
            }
        )

        /**
         * The result always reports isClear as true.
         */
        fun clear(player: UUID) = HMDisguisePayload(player, "", CompoundTag())
    }
}
