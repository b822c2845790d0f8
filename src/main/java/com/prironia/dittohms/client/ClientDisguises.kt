package com.prironia.dittohms.client

import com.cobblemon.mod.common.client.entity.PokemonClientDelegate
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.disguise.DisguiseShape
import com.prironia.dittohms.network.HMDisguisePayload
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityDimensions
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Pose
import java.util.UUID

/**
 * Client-side store of replicated disguises. Updated by [HMDisguisePayload].
 */
object ClientDisguises {

    const val TRAINER_SKIN = "cobblemon_ditto_hms:trainer_skin"
    const val TRAINER_SKIN_SHINY = "cobblemon_ditto_hms:trainer_skin_shiny"
    const val PLAYER_SKIN = "cobblemon_ditto_hms:player_skin"
    const val HIDDEN = "cobblemon_ditto_hms:hidden"

    /** NBT key carried with a [PLAYER_SKIN] entry: the owner's UUID. */
    const val SKIN_OWNER = "owner"

    private class Entry(
        val entityType: String,
        var nbt: CompoundTag,
    ) {
        /** Lazily-built stand-in matching the disguised entity type (e.g. PokemonEntity). */
        var standIn: Entity? = null
    }

    private val entries = mutableMapOf<UUID, Entry>()

    /** True if the disguise is a real player's skin. */
    fun isPlayerSkin(uuid: UUID): Boolean {
        // An unknown UUID has no entry, so this and the other checks return false.
        val entry = entries[uuid]
        return entry?.entityType == PLAYER_SKIN
    }

    /** True if the disguise is the hidden one. */
    fun isHidden(uuid: UUID): Boolean {
        val entry = entries[uuid]
        return entry?.entityType == HIDDEN
    }

    /**
     * For a player_skin disguise, returns the owner's UUID.
     */
    fun skinOwner(uuid: UUID): UUID? {
        val entry = entries[uuid] ?: return null
        if (entry.entityType != PLAYER_SKIN) return null

        // A tag without the SKIN_OWNER key gives null.
        return if (entry.nbt.hasUUID(SKIN_OWNER)) {
            entry.nbt.getUUID(SKIN_OWNER)
        } else {
            null
        }
    }

    /** True for a trainer skin disguise (any variant). */
    fun isTrainerSkin(uuid: UUID): Boolean {
        val type = entries[uuid]?.entityType ?: return false
        // Prefix match, so TRAINER_SKIN_SHINY ("...trainer_skin_shiny") also counts as a trainer
        // skin.
        return type.startsWith(TRAINER_SKIN)
    }

    /** True for ANY skin disguise (NPC trainer OR real player). */
    fun isSkinDisguise(uuid: UUID): Boolean {
        val type = entries[uuid]?.entityType ?: return false
        return type.startsWith(TRAINER_SKIN) || type == PLAYER_SKIN
    }

    /** True for the shiny trainer skin. */
    fun isShinyTrader(uuid: UUID): Boolean =
        entries[uuid]?.entityType == TRAINER_SKIN_SHINY

    fun apply(payload: HMDisguisePayload) {
        if (payload.isClear) {
            entries.remove(payload.player)
        } else {
            val existing = entries[payload.player]
            if (existing != null && existing.entityType == payload.entityType) {
                if (existing.nbt != payload.nbt) existing.standIn = null
                existing.nbt = payload.nbt
            } else {
                entries[payload.player] = Entry(payload.entityType, payload.nbt)
            }
        }

        applyShape(payload)
    }

    /** Clear the disguised collision box of the entity on undisguise. */
    private fun applyShape(payload: HMDisguisePayload) {
        // Only undisguise is handled here. Shapes for active disguises are applied later through
        // ensureShape.
        if (payload.isClear) {
            // With no loaded level there is no entity to reset, so nothing is cleared.
            val level = Minecraft.getInstance().level ?: return
            level.entitiesForRendering().firstOrNull { it.uuid == payload.player }
                ?.let { DisguiseShape.clear(it) }
        }
    }

    /** Re-apply the shape an entity should have. */
    fun ensureShape(entity: Entity) {
        val entry = entries[entity.uuid] ?: return
        applyShapeTo(entity, entry)
    }

    private fun applyShapeTo(entity: Entity, entry: Entry) {
        // The hidden disguise keeps the real player's own hitbox.
        if (entry.entityType == HIDDEN) return

        val current = DisguiseShape.forEntity(entity)
        val wanted: EntityDimensions? = when {
            // Trainer & player skins use the HUMANOID shape.
            entry.entityType.startsWith(TRAINER_SKIN) || entry.entityType == PLAYER_SKIN ->
                DisguiseShape.HUMANOID
            else -> {
                // Other disguises use the disguised entity's dimensions; the
                // stand-in is built once and cached on the entry, falling back
                // to the entity type's default dimensions.
                val level = Minecraft.getInstance().level
                val stand = entry.standIn ?: level?.let { build(entry, it) }
                stand?.getDimensions(Pose.STANDING)
                    ?: ResourceLocation.tryParse(entry.entityType)
                        ?.let { BuiltInRegistries.ENTITY_TYPE.getOptional(it).orElse(null)?.dimensions }
            }
        }
        val d = wanted ?: return
        // Set only when the size differs, so calling this repeatedly is cheap.
        if (current != d) DisguiseShape.set(entity, d)
    }

    /**
     * Drops every disguise and every applied shape.
     */
    fun clear() {
        entries.clear()
        DisguiseShape.clearAll()
    }

    /**
     * A client-side stand-in entity rendered in the player's place, or null
     * to leave the player model intact.
     *
     * - `trainer_skin*` / `player_skin` → null (HUMANOID shape via [ensureShape]).
     * - `hidden` → null.
     * - everything else (e.g. a Pokémon) → a cached stand-in of that
     *   entity type, posed to follow the player. Built from the
     *   replicated [CompoundTag] via `EntityType.create` + `load` (no
     *   world spawn).
     */
    fun standInFor(player: Entity): Entity? {
        val entry = entries[player.uuid] ?: return null
        if (entry.entityType == HIDDEN) return null
        // Trainer and player skins get no stand-in.
        if (entry.entityType.startsWith(TRAINER_SKIN) || entry.entityType == PLAYER_SKIN) return null

        val level = Minecraft.getInstance().level ?: return null
        val stand = entry.standIn ?: build(entry, level) ?: return null

        // --- Re-pose the cached stand-in to track the real player: position,
        //     rotation and animation state. The LivingEntity part only
        //     applies when both are LivingEntities. ---
        stand.setPos(player.x, player.y, player.z)
        // Previous-tick positions and rotations are copied too, so interpolation between frames
        // follows the player.
        stand.xo = player.xo; stand.yo = player.yo; stand.zo = player.zo
        stand.setYRot(player.yRot)
        stand.setXRot(player.xRot)
        stand.yRotO = player.yRotO
        stand.xRotO = player.xRotO
        stand.setInvisible(player.isInvisible)
        // Sharing tickCount keeps tick-driven animation in step with the player.
        stand.tickCount = player.tickCount

        if (stand is LivingEntity && player is LivingEntity) {
            stand.yBodyRot = player.yBodyRot
            stand.yBodyRotO = player.yBodyRotO
            stand.yHeadRot = player.yHeadRot
            stand.yHeadRotO = player.yHeadRotO
            stand.walkAnimation.setSpeed(player.walkAnimation.speed())
            stand.walkAnimation.update(player.walkAnimation.speed(), 1f)
        }
        stand.deltaMovement = player.deltaMovement
        stand.setOnGround(player.onGround())
        stand.isSprinting = player.isSprinting
        stand.setSwimming(player.isSwimming)

        animateCobblemon(stand, player)

        return stand
    }

    /**
     * Drive the stand-in's pose type from the real player's movement
     * (submersion first, then altitude (HOVER), then WALK vs STAND), and tick
     * its client delegate so the model's animation updates. No-op when the
     * stand-in isn't a PokemonEntity.
     */
    private fun animateCobblemon(stand: Entity, player: Entity) {
        val po = stand as? PokemonEntity ?: return
        // Order matters: swimming wins over airborne, and airborne wins over walking. A riding
        // player is never HOVER.
        val wantedPose = when {
            player.isSwimming || player.isUnderWater ->
                com.cobblemon.mod.common.entity.PoseType.SWIM
            !player.onGround() && !player.isPassenger ->
                com.cobblemon.mod.common.entity.PoseType.HOVER
            // A squared threshold of 1.0E-4 means a horizontal speed above 0.01 blocks per tick.
            // Slower drift stays STAND.
            player.deltaMovement.horizontalDistanceSqr() > 1.0E-4 ->
                com.cobblemon.mod.common.entity.PoseType.WALK
            else -> com.cobblemon.mod.common.entity.PoseType.STAND
        }
        val delegate = po.delegate as? PokemonClientDelegate
        // Any failure here is swallowed, so a broken pose update never stops rendering.
        runCatching {
            @Suppress("UNCHECKED_CAST")
            val acc = poseTypeAccessor as? EntityDataAccessor<com.cobblemon.mod.common.entity.PoseType>
            if (acc != null) {
                val data = po.entityData
                // Writes only on change, then notifies the delegate so it reacts as it would to a
                // synced update.
                if (data.get(acc) != wantedPose) {
                    data.set(acc, wantedPose)
                    delegate?.onSyncedDataUpdated(acc)
                }
            }
        }
        runCatching { delegate?.tick(po) }
        runCatching {
            delegate?.updatePartialTicks(Minecraft.getInstance().timer.getGameTimeDeltaPartialTick(false))
        }
    }

    /** Cobblemon's POSE_TYPE entity-data accessor, read once via reflection. */
    private val poseTypeAccessor: Any? by lazy {
        runCatching {
            PokemonEntity::class.java.getDeclaredField("POSE_TYPE")
                .apply { isAccessible = true }.get(null)
        }.getOrNull()
    }

    private fun build(entry: Entry, level: ClientLevel): Entity? {
        val id = ResourceLocation.tryParse(entry.entityType) ?: return null
        val type = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null) ?: return null
        val e = type.create(level) ?: return null
        // A tag that fails to load is ignored. The entity keeps its defaults and is still cached.
        runCatching { e.load(entry.nbt) }
        e.isSilent = true
        e.isNoGravity = true
        entry.standIn = e
        return e
    }
}
