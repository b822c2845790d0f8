/*
 * Connects the mod's client side to NeoForge events. On construction it registers a renderer and
 * key mappings on the mod bus and routes outbound payloads through PacketDistributor. It also adds
 * game-bus listeners for logout cleanup, the hunger overlay, disguise rendering, reversed
 * confusion input and per-tick updates. The wheel KeyMapping is one shared instance: it is
 * registered in one listener and polled for clicks in the tick listener.
 */
package com.prironia.dittohms.neoforge

import com.mojang.blaze3d.platform.InputConstants
import com.prironia.dittohms.DittoHMsCommon
import com.prironia.dittohms.client.ClientConfusion
import com.prironia.dittohms.client.ClientDisguises
import com.prironia.dittohms.client.ClientHMState
import com.prironia.dittohms.client.HMClientNetwork
import com.prironia.dittohms.client.HMKeybinds
import com.prironia.dittohms.client.HMSkyClick
import com.prironia.dittohms.client.HMWheelScreen
import com.prironia.dittohms.client.HungerOverlay
import com.prironia.dittohms.client.LavaStride
import com.prironia.dittohms.client.MagnetRiseClient
import com.prironia.dittohms.client.MountBoostClient
import com.prironia.dittohms.client.RockClimbClient
import com.prironia.dittohms.client.TrainerSkinRenderer
import com.prironia.dittohms.entity.HMEntities
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.entity.ThrownItemRenderer
import net.minecraft.world.entity.player.Player
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.EntityRenderersEvent
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent
import net.neoforged.neoforge.client.event.RenderLivingEvent
import net.neoforged.neoforge.client.gui.VanillaGuiLayers
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.network.PacketDistributor

@Mod(value = DittoHMsCommon.MOD_ID, dist = [Dist.CLIENT])
class DittoHMsNeoForgeClient(modBus: IEventBus) {

    init {
        // The seed entity type is drawn with the vanilla thrown-item renderer rather than a custom
        // model.
        modBus.addListener<EntityRenderersEvent.RegisterRenderers> { event ->
            event.registerEntityRenderer(HMEntities.seedType()) { ctx -> ThrownItemRenderer(ctx) }
        }

        // Register the wheel key and the per-ability keys.
        modBus.addListener<RegisterKeyMappingsEvent> { event ->
            event.register(WHEEL_KEY)
            // Each entry is destructured and only its second component, the KeyMapping, is
            // registered; the first component is ignored.
            HMKeybinds.PER_ABILITY.forEach { (_, key) -> event.register(key) }
        }

        // Outbound (client -> server) requests.
        HMClientNetwork.sendToServer = { payload -> PacketDistributor.sendToServer(payload) }

        // Drop all client HM state on disconnect.
        NeoForge.EVENT_BUS.addListener<ClientPlayerNetworkEvent.LoggingOut> {
            // Clearing on logout keeps disguises, confusion and HM state from one server session
            // out of the next one.
            ClientHMState.clear()
            ClientDisguises.clear()
            ClientConfusion.clear()
            HMSkyClick.reset()
            MagnetRiseClient.reset()
        }

        // Hunger-bar overlay.
        NeoForge.EVENT_BUS.addListener<RenderGuiLayerEvent.Post> { event ->
            if (event.name == VanillaGuiLayers.FOOD_LEVEL) HungerOverlay.render(event.guiGraphics)
        }

        // Disguises: skins draw through TrainerSkinRenderer, hidden ones not at all, and a player
        // in another disguise draws its stand-in instead.
        NeoForge.EVENT_BUS.addListener<RenderLivingEvent.Pre<*, *>> { e ->
            val entity = e.entity
            // This runs for every living entity before any disguise check, whether or not it ends
            // up cancelled.
            ClientDisguises.ensureShape(entity)
            val standIn = if (entity is Player) ClientDisguises.standInFor(entity) else null
            standIn?.let {
                Minecraft.getInstance().entityRenderDispatcher
                    .render(it, 0.0, 0.0, 0.0, it.yRot, e.partialTick, e.poseStack, e.multiBufferSource, e.packedLight)
            }
            if (standIn != null || ClientDisguises.isHidden(entity.uuid) || ClientDisguises.isSkinDisguise(entity.uuid) &&
                TrainerSkinRenderer.render(entity, e.partialTick, e.poseStack, e.multiBufferSource, e.packedLight)) e.isCanceled = true
        }

        // Confusion reverses forward and sideways movement while it lasts.
        NeoForge.EVENT_BUS.addListener<MovementInputUpdateEvent> { e ->
            if (ClientConfusion.active) e.input.apply { forwardImpulse = -forwardImpulse; leftImpulse = -leftImpulse }
        }

        // The per-module ticks run even while a screen is open; only the wheel check below depends
        // on no screen being shown.
        NeoForge.EVENT_BUS.addListener<ClientTickEvent.Post> {
            val client = Minecraft.getInstance()
            HMSkyClick.tick(client)
            ClientConfusion.tick(client)
            LavaStride.tick(client)
            MountBoostClient.tick(client)
            MagnetRiseClient.tick(client)
            RockClimbClient.tick(client)
            HMKeybinds.tick(client)          // per-ability direct-activation keybinds
            // While any screen is open, including the wheel itself, the wheel key is not checked.
            if (client.screen != null) return@addListener
            if (WHEEL_KEY.consumeClick()) {
                // No player or no held item means favouritesOnly is false.
                val favouritesOnly = client.player?.mainHandItem?.let { ClientHMState.wantsFavourites(it) } ?: false
                // The bound key is passed along with the favourites flag computed from the held
                // item.
                client.setScreen(HMWheelScreen(WHEEL_KEY.key, favouritesOnly))
            }
        }
    }

    /**
     * This holds the single wheel KeyMapping instance, which is used both for registration and for
     * click polling.
     */
    companion object {
        // 'H' by default; rebindable in Controls.
        val WHEEL_KEY: KeyMapping = KeyMapping(
            "key.cobblemon_ditto_hms.wheel",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_H,
            HMKeybinds.CATEGORY
        )
    }
}
