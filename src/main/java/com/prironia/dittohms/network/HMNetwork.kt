/*
 * Server-side hub for the ability packets: it turns each player's saved ability data and the
 * global and per-ability config into a state packet, and it handles incoming select, use and
 * favourite requests. Every handler looks up the saved data for the player's server and maps the
 * ordinal to a DittoAbility, and most of them push a fresh state packet afterwards. Nothing is
 * sent until sendToClient has been assigned.
 */
package com.prironia.dittohms.network

import com.prironia.dittohms.DittoHMsCommon
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.storage.HMsSavedData
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

object HMNetwork {

    /**
     * Outbound send hook; while it is null, syncTo and broadcastDisguise silently send nothing.
     */
    var sendToClient: ((ServerPlayer, CustomPacketPayload) -> Unit)? = null

    /**
     * Each payload type is keyed by a path under the mod's namespace, built by id.
     */
    val STATE_ID      = CustomPacketPayload.Type<HMStatePayload>(id("hm_state"))
    val SELECT_ID     = CustomPacketPayload.Type<HMSelectPayload>(id("hm_select"))
    val ACTIVATE_ID   = CustomPacketPayload.Type<HMActivatePayload>(id("hm_activate"))
    val USE_ID        = CustomPacketPayload.Type<HMUsePayload>(id("hm_use"))
    val DISGUISE_ID   = CustomPacketPayload.Type<HMDisguisePayload>(id("hm_disguise"))
    val CONFUSE_ID    = CustomPacketPayload.Type<HMConfusePayload>(id("hm_confuse"))

    /**
     * Each per-ability list is built from DittoAbility.entries, so an ability's values sit at the
     * index equal to its ordinal.
     */
    fun syncTo(player: ServerPlayer) {
        val data = HMsSavedData.get(player.server)
        val cfg  = HMsConfig.global()
        sendToClient?.invoke(player, HMStatePayload(
            learned       = data.learnedMask(player.uuid).toList(),
            enabled       = data.enabledMask(player.uuid).toList(),
            active        = data.getActive(player.uuid),
            activatorItem = cfg.activatorItem.ordinal,
            activatorButton = cfg.activatorButton.ordinal,
            wheelIconScale = cfg.wheelIconScale,
            minLevels     = DittoAbility.entries.map { HMsConfig.get(it).minLevel },
            favourites    = data.favouritesMask(player.uuid).toList(),
            powers        = DittoAbility.entries.map { HMsConfig.get(it).power },
            hungerCosts   = DittoAbility.entries.map { HMsConfig.get(it).hungerCost },
            hungerBlocks  = DittoAbility.entries.map { HMsConfig.get(it).hungerBlock }
        ))
    }

    fun syncAll(server: MinecraftServer) {
        server.playerList.players.forEach { syncTo(it) }
    }

    /**
     * Ignores ordinals outside the entries range and abilities the player has not learned, so
     * neither can be favourited.
     */
    fun handleFavourite(player: ServerPlayer, ordinal: Int) {
        val data    = HMsSavedData.get(player.server)
        val ability = DittoAbility.entries.getOrNull(ordinal) ?: return
        if (!data.isLearned(player.uuid, ability.ordinal)) return
        val nowFav = data.toggleFavourite(player.uuid, ability.ordinal)
        player.displayClientMessage(
            if (nowFav) Component.literal(
                "§e★ §f${ability.displayName}§7 added to your favourites.")
            else Component.literal(
                "§7☆ §f${ability.displayName}§7 removed from your favourites."),
            true
        )
        syncTo(player)
    }

    fun handleSelect(player: ServerPlayer, ordinal: Int) {
        val data = HMsSavedData.get(player.server)
        // A negative ordinal clears the selection and also switches off every enabled passive,
        // removing its effects.
        if (ordinal < 0) {
            data.setActive(player.uuid, null)
            var toggledOff = 0
            for (ability in DittoAbility.entries) {
                if (ability.isPassive && data.isPassiveEnabled(player.uuid, ability.ordinal)) {
                    data.setPassiveEnabled(player.uuid, ability.ordinal, false)
                    AbilityManager.removePassiveEffects(player, ability)
                    toggledOff++
                }
            }
            // The plural is chosen from the count, for example 1 gives "1 toggle" and 3 gives "3
            // toggles"; if nothing was switched off, no message is shown.
            if (toggledOff > 0)
                player.displayClientMessage(
                    Component.literal(
                        "§7Selection cleared, and §f${toggledOff}§7 toggle${if (toggledOff == 1) "" else "s"} switched off."),
                    true
                )
            syncTo(player); return
        }
        val ability = DittoAbility.entries.getOrNull(ordinal) ?: return
        if (!data.isLearned(player.uuid, ability.ordinal)) return
        // Passive abilities go straight to useAbility and never become the active selection.
        if (ability.isPassive) AbilityManager.useAbility(player, ability)
        else {
            // getActive is compared with ordinal + 1, so picking the ability that is already
            // active clears the selection. For example, ordinal 2 matches a stored value of 3.
            val alreadyActive = data.getActive(player.uuid) == ability.ordinal + 1
            data.setActive(player.uuid, if (alreadyActive) null else ability.ordinal)
        }
        syncTo(player)
    }

    fun broadcastDisguise(player: ServerPlayer, payload: HMDisguisePayload) {
        val send = sendToClient ?: return
        // Only players in the sender's own level receive the payload, the sender included.
        player.serverLevel().players().forEach { target -> send(target, payload) }
    }

    /**
     * Unlike handleSelect, this does not check isPassive, and it sends no state packet afterwards.
     */
    fun handleUse(player: ServerPlayer, ordinal: Int) {
        val data    = HMsSavedData.get(player.server)
        val ability = DittoAbility.entries.getOrNull(ordinal) ?: return
        if (!data.isLearned(player.uuid, ability.ordinal)) return
        AbilityManager.useAbility(player, ability)
    }

    private fun id(path: String) =
        ResourceLocation.fromNamespaceAndPath(DittoHMsCommon.MOD_ID, path)
}
