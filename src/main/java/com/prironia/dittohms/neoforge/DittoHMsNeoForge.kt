/*
 * Wires the mod into NeoForge while the mod is being constructed. Shared setup runs first. Mod-bus
 * listeners then register the items, the seed entity type and one indicator effect per ability
 * colour, and declare the network payloads with their handlers. HMNetwork's outgoing sender is
 * pointed at PacketDistributor, and game-bus listeners route the server tick, login, interactions,
 * incoming damage and item use into the mod's handlers. Those handlers make the decisions; each
 * interaction listener here only cancels the event when its handler reports true.
 */
package com.prironia.dittohms.neoforge

import com.prironia.dittohms.DittoHMsCommon
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.HMDamage
import com.prironia.dittohms.ability.handlers.CamouflageHandler
import com.prironia.dittohms.ability.handlers.ObstructHandler
import com.prironia.dittohms.ability.handlers.ProtectHandler
import com.prironia.dittohms.client.ClientConfusion
import com.prironia.dittohms.client.ClientDisguises
import com.prironia.dittohms.client.ClientHMState
import com.prironia.dittohms.config.ActivatorButton
import com.prironia.dittohms.effect.HMEffects
import com.prironia.dittohms.effect.HMIndicatorEffect
import com.prironia.dittohms.entity.HMEntities
import com.prironia.dittohms.interaction.HMActivation
import com.prironia.dittohms.interaction.HMInteractionHandler
import com.prironia.dittohms.interaction.HungerCap
import com.prironia.dittohms.item.HMItems
import com.prironia.dittohms.network.*
import com.prironia.dittohms.trader.TrainerDitto
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
import net.neoforged.neoforge.event.tick.ServerTickEvent
import net.neoforged.neoforge.network.PacketDistributor
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.registries.RegisterEvent

/** The common entry: registers the mod's parts and hands it the game's events. */
@Mod(DittoHMsCommon.MOD_ID)
class DittoHMsNeoForge(modBus: IEventBus) {

    init {
        // This runs before any listener is attached, so whatever it prepares exists when the
        // loader later posts the registration and payload events.
        DittoHMsCommon.init()

        // RegisterEvent is posted once per registry, and each register(key) block runs only in the
        // pass for its own registry, so the three blocks below never run together.
        modBus.addListener<RegisterEvent> { event ->
            event.register(Registries.ITEM) { r -> HMItems.ALL.forEach { (name, item) -> r.register(id(name), item) } }
            // The also call runs before r.register, so HMEntities is handed the very instance that
            // the registry receives.
            event.register(Registries.ENTITY_TYPE) { r ->
                r.register(id(HMEntities.SEED_ID), HMEntities.builder().build(HMEntities.SEED_ID).also(HMEntities::registerSeed))
            }
            // One new HMIndicatorEffect is created for each entry in HMEffects.COLORS and is
            // tinted with that entry's colour.
            event.register(Registries.MOB_EFFECT) { r ->
                HMEffects.COLORS.forEach { (ability, color) ->
                    val effect = HMIndicatorEffect(color)
                    // Effects use the bare ability id while discs use hm_ plus the same id; they
                    // are in different registries, so the two never collide.
                    r.register(id(ability.id), effect)
                    // MobEffectInstance needs a Holder rather than the raw effect, so the holder
                    // is kept per ability for later lookups.
                    HMEffects.register(ability, BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect))
                }
            }
        }

        // Three payload types go to the server and three go to the client. Each handler gets the
        // decoded payload and its context, and the server-bound handlers take the sending player
        // from that context.
        modBus.addListener<RegisterPayloadHandlersEvent> { event ->
            event.registrar("1")
                .playToServer(HMNetwork.SELECT_ID, HMSelectPayload.CODEC) { p, ctx ->
                    val player = ctx.player() as ServerPlayer
                    // The select payload carries two actions: its favourite flag decides whether
                    // the ordinal is marked as a favourite or becomes the selection.
                    if (p.favourite) HMNetwork.handleFavourite(player, p.ordinal) else HMNetwork.handleSelect(player, p.ordinal)
                }
                .playToServer(HMNetwork.ACTIVATE_ID, HMActivatePayload.CODEC) { _, ctx -> HMActivation.fire(ctx.player() as ServerPlayer) }
                .playToServer(HMNetwork.USE_ID, HMUsePayload.CODEC) { p, ctx -> HMNetwork.handleUse(ctx.player() as ServerPlayer, p.ordinal) }
                .playToClient(HMNetwork.STATE_ID, HMStatePayload.CODEC) { p, _ -> ClientHMState.apply(p) }
                .playToClient(HMNetwork.DISGUISE_ID, HMDisguisePayload.CODEC) { p, _ -> ClientDisguises.apply(p) }
                .playToClient(HMNetwork.CONFUSE_ID, HMConfusePayload.CODEC) { p, _ -> ClientConfusion.begin(p.ticks) }
        }
        // HMNetwork sends every server-to-client payload through this lambda, and it is assigned
        // during mod construction, before any server can start ticking.
        HMNetwork.sendToClient = { player, payload -> PacketDistributor.sendToPlayer(player, payload) }

        val bus = NeoForge.EVENT_BUS
        // This runs once per server tick after the tick's own work and is passed the whole server
        // rather than a single level.
        bus.addListener<ServerTickEvent.Post> { AbilityManager.tick(it.server) }
        // Login events whose entity is not a ServerPlayer end the listener at once, so none of the
        // three steps below runs for them.
        bus.addListener<PlayerEvent.PlayerLoggedInEvent> { event ->
            val player = event.entity as? ServerPlayer ?: return@addListener
            HMNetwork.syncTo(player)
            CamouflageHandler.syncAllTo(player)
            ProtectHandler.restore(player)
        }
        // The HM interaction handler gets the first chance. TrainerDitto is asked only when that
        // handler declines, and only for server players: for any other player the ?. call gives
        // null, and comparing that with true counts as no.
        bus.addListener<PlayerInteractEvent.EntityInteract> { e ->
            if (HMInteractionHandler.onEntityUse(e.entity, e.level, e.hand, e.target) ||
                (e.entity as? ServerPlayer)?.let { TrainerDitto.tryOpenTrades(it, e.target) } == true) e.isCanceled = true
        }
        // An item right-click in the air and a left-click on a block both go to
        // HMActivation.handle, each tagged with the button used; a true result cancels the vanilla
        // action.
        bus.addListener<PlayerInteractEvent.RightClickItem> { e ->
            if (HMActivation.handle(e.entity, e.hand, ActivatorButton.RIGHT)) e.isCanceled = true
        }
        bus.addListener<PlayerInteractEvent.LeftClickBlock> { e ->
            if (HMActivation.handle(e.entity, e.hand, ActivatorButton.LEFT)) e.isCanceled = true
        }
        // Opening is refused only on the server and only when ObstructHandler says so for the
        // clicked position; on the client the ?. call gives null, and comparing that with true
        // never cancels.
        bus.addListener<PlayerInteractEvent.RightClickBlock> { e ->
            if ((e.entity as? ServerPlayer)?.let { ObstructHandler.refuseOpening(it, e.level, e.pos) } == true) e.isCanceled = true
        }
        // A cancelled incoming-damage event means the hit is not applied. Armor stands do not post
        // this event, so their hits are caught in ArmorStandHurtMixin instead.
        bus.addListener<LivingIncomingDamageEvent> { e ->
            if (HMDamage.refuses(e.entity, e.source)) e.isCanceled = true
        }
        // Start fires when an entity begins using an item, so cancelling it stops eating before it
        // begins. Non-player entities fall through uncancelled, and HungerCap decides which items
        // count.
        bus.addListener<LivingEntityUseItemEvent.Start> { e ->
            if ((e.entity as? Player)?.let { HungerCap.refusesFood(it, e.item) } == true) e.isCanceled = true
        }
    }

    /**
     * Every item, entity and effect registered above gets its id from this helper, under the mod's
     * namespace; for example, the Case is registered as mod id:hm_case.
     */
    private fun id(path: String) = ResourceLocation.fromNamespaceAndPath(DittoHMsCommon.MOD_ID, path)
}
