package com.prironia.dittohms.ability.handlers

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.disguise.DisguiseShape
import com.prironia.dittohms.network.HMDisguisePayload
import com.prironia.dittohms.network.HMNetwork
import java.util.UUID
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.NbtOps
import net.minecraft.nbt.StringTag
import net.minecraft.nbt.Tag
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.ProjectileUtil
import net.minecraft.world.phys.EntityHitResult

/**
 * Simulative **Camouflage**: Ditto copies what it looks like.
 * Raycasts for the entity under the crosshair, snapshots the real entity
 * (type + NBT) server-side, and holds a temporary disguise – both the
 * entity-type swap and a bounding-box resize – until the duration elapses.
 * The server rebroadcasts the disguise every 2s; expiry or removal sends a "clear".
 *
 * Players who join later receive the active disguises via [syncAllTo].
 *
 * Returns false if no valid target was found.
 */
internal object CamouflageHandler {

    private data class Disguise(
        val entityType: String,
        val nbt: CompoundTag,
        val expiry: Long,
    )

    private val disguises = mutableMapOf<UUID, Disguise>()

    private const val REACH = 20.0
    private const val REBROADCAST_TICKS = 40
    private const val ASPECTS_KEY = "aspects"
    private const val SHINY_ASPECT = "shiny"

    fun execute(player: ServerPlayer): Boolean {
        val cfg = HMsConfig.get(DittoAbility.CAMOUFLAGE)
        // Floors the duration at 20 ticks (one second), so power 5 still yields 20.
        val durationTicks = cfg.power.coerceAtLeast(20)

        val hit = ProjectileUtil.getHitResultOnViewVector(
            player,
            { it != player && it.isPickable && !it.isSpectator && it !is Player },
            REACH,
        ) as? EntityHitResult

        if (hit == null) {
            AbilityManager.reportFailure("aim at a creature you can actually see.")
            return false
        }

        val target = hit.entity
        val typeId = snapshotType(target)
        val nbt = snapshotNbt(player, target)
        val dimensions = target.type.dimensions
        val expiry = player.level().gameTime + durationTicks
        // Recasting overwrites any active disguise and restarts its expiry without sending a clear
        // first.
        disguises[player.uuid] = Disguise(typeId, nbt, expiry)
        HMNetwork.broadcastDisguise(player, HMDisguisePayload(player.uuid, typeId, nbt))
        DisguiseShape.set(player, dimensions)
        return true
    }

    /** Secondary-key cancel: drop the disguise now and restore your shape. */
    fun cancel(player: ServerPlayer): Boolean {
        if (!disguises.containsKey(player.uuid)) return false
        remove(player)
        player.displayClientMessage(Component.literal("§7You shed the disguise."), true)
        return true
    }

    /** Drop a player's disguise and restore their shape. */
    fun remove(player: ServerPlayer) {
        // Clear and shape reset run only when a disguise existed, so repeated calls are harmless.
        if (disguises.remove(player.uuid) != null) {
            HMNetwork.broadcastDisguise(player, HMDisguisePayload.clear(player.uuid))
            DisguiseShape.clear(player)
        }
    }

    /** Per-server-tick: expiry + periodic rebroadcast to keep tracking clients fresh. */
    fun tick(server: MinecraftServer) {
        val iterator = disguises.entries.iterator()
        // Every 40 ticks (2s) all live disguises are resent, so clients that start tracking the
        // player later catch up.
        val rebroadcast = server.tickCount % REBROADCAST_TICKS == 0
        while (iterator.hasNext()) {
            val (uid, d) = iterator.next()
            val p = server.playerList.getPlayer(uid)
            // A player no longer online is dropped without a clear broadcast or shape reset.
            if (p == null) {
                // Removing through the iterator keeps the loop valid while the map shrinks.
                iterator.remove()
                continue
            }
            // Expiry is compared against the current level's game time, the same clock used when
            // it was set.
            if (p.level().gameTime >= d.expiry) {
                iterator.remove()
                HMNetwork.broadcastDisguise(p, HMDisguisePayload.clear(uid))
                DisguiseShape.clear(p)
            } else if (rebroadcast) {
                HMNetwork.broadcastDisguise(p, HMDisguisePayload(uid, d.entityType, d.nbt))
            }
        }
    }

    /**
     * Sends every active disguise to [player].
     */
    fun syncAllTo(player: ServerPlayer) {
        // Without a registered sender this is a no-op.
        val sender = HMNetwork.sendToClient ?: return
        for ((uid, d) in disguises) {
            sender(player, HMDisguisePayload(uid, d.entityType, d.nbt))
        }
    }

    private fun snapshotType(target: Entity): String =
        BuiltInRegistries.ENTITY_TYPE.getKey(target.type).toString()

    /**
     * Server-side NBT snapshot of the target, stripped of the uuid/position fields
     * that would corrupt the client; for Pokémon the `Pokemon` compound is replaced
     * with its client encoding.
     */
    private fun snapshotNbt(player: ServerPlayer, target: Entity): CompoundTag {
        val nbt = target.saveWithoutId(CompoundTag())
        nbt.remove("UUID")
        nbt.remove("Pos")
        nbt.remove("Motion")
        nbt.remove("Rotation")
        // Identity and placement fields come out so the copy cannot clash with the source entity.
        nbt.remove("Tethering")
        if (target is PokemonEntity) putClientPokemon(player, target, nbt)
        // Keep the custom name only if it is visible; otherwise strip it.
        val name = target.customName
        if (name != null && target.isCustomNameVisible) {
            nbt.putString("CustomName", Component.Serializer.toJson(name, player.registryAccess()))
            nbt.putBoolean("CustomNameVisible", true)
        } else {
            nbt.remove("CustomName")
            nbt.remove("CustomNameVisible")
        }
        return nbt
    }

    // Replace the raw `Pokemon` compound with its CLIENT_CODEC encoding; a shiny
    // source also gets the "shiny" aspect in the client form.
    private fun putClientPokemon(player: ServerPlayer, target: PokemonEntity, nbt: CompoundTag) {
        val ops = player.registryAccess().createSerializationContext(NbtOps.INSTANCE)
        val client = Pokemon.CLIENT_CODEC.encodeStart(ops, target.pokemon).result().orElse(null)
        // If encoding yields no compound, the raw server `Pokemon` tag stays in place.
        if (client is CompoundTag) {
            forceShiny(target, client)
            nbt.put("Pokemon", client)
        }
    }

    // Add the "shiny" aspect if the source is shiny and the aspect is missing.
    private fun forceShiny(target: PokemonEntity, client: CompoundTag) {
        if (!target.pokemon.shiny) return
        // A missing key yields an empty list.
        val aspects = client.getList(ASPECTS_KEY, Tag.TAG_STRING.toInt())
        if (aspects.none { it.asString == SHINY_ASPECT }) {
            aspects.add(StringTag.valueOf(SHINY_ASPECT))
            // Writing the list back attaches it when getList returned a fresh empty one.
            client.put(ASPECTS_KEY, aspects)
        }
    }
}
