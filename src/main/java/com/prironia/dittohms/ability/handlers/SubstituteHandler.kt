package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.disguise.DisguiseShape
import com.prironia.dittohms.network.HMDisguisePayload
import com.prironia.dittohms.network.HMNetwork
import java.util.UUID
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.core.BlockPos
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.MoverType
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.entity.decoration.ArmorStand
import net.minecraft.world.entity.monster.Enemy
import net.minecraft.world.phys.Vec3

/**
 * Substitute — Ditto leaves its form behind.
 *
 * Spawns one decoy — an ArmorStand wearing the player's own name and skin, starting where they
 * stood. It walks on with the caster's momentum, draws the aggro of nearby hostile mobs that were
 * targeting the caster, and soaks damage until its pool is spent or its lifetime runs out.
 * The caster is briefly invisible and hidden on clients while slipping away.
 */
object SubstituteHandler {

    /**
     * Kept far above any pool so the tracked pool in Decoy, not the stand's own health, decides
     * when it breaks.
     */
    private const val DECOY_HEADROOM = 1024.0         // the stand's max health
    /**
     * A 20 HP player gives a pool of 5 damage.
     */
    private const val POOL_SHARE = 0.25f              // pool = 25% of the player's max HP

    /**
     * taken grows in onHit; tick bursts the decoy once taken reaches pool.
     */
    private data class Decoy(val standUUID: UUID, val expiry: Long, val pool: Float, var taken: Float = 0f)
    /**
     * One decoy per owner; execute clears the old entry before adding a new one.
     */
    private val decoys = LinkedHashMap<UUID, Decoy>()         // owner → decoy
    private val slipping = LinkedHashMap<UUID, Long>()        // owner → gameTime to un-cloak

    /** Game-ticks the real Ditto stays hidden. */
    private const val SLIP_AWAY_TICKS = 40

    /**
     * The decoy walks: its horizontal velocity carries the caster's last pace, gravity is applied
     * by hand, and walking into a one-block rise steps it up if there's headroom and turns it if
     * there isn't.
     */
    private fun walk(stand: ArmorStand, level: ServerLevel) {
        var vel = stand.deltaMovement
        // Horizontal: try the push; a near-zero result means we hit a wall.
        val start = stand.position()
        stand.move(MoverType.SELF, Vec3(vel.x, 0.0, vel.z))
        val moved = stand.position().subtract(start).horizontalDistance()
        // Covering under half the requested distance while grounded counts as blocked.
        if (moved < vel.horizontalDistance() * 0.5 && stand.onGround()) {
            val above = BlockPos.containing(stand.position().add(Vec3(vel.x, 0.0, vel.z).normalize())).above()
            if (level.getBlockState(above).isAir && level.getBlockState(above.above()).isAir &&
                level.getBlockState(stand.blockPosition().above(2)).isAir) {
                stand.setPos(stand.x, stand.y + 1.0, stand.z)   // step up the rise
            } else {
                // (x, z) to (-z, x) turns 90 degrees and keeps the same speed.
                vel = Vec3(-vel.z, 0.0, vel.x)                  // wall, no step: turn and amble
            }
        }
        // Vertical: manual gravity so it settles instead of hovering where spawned.
        if (!stand.onGround()) vel = vel.subtract(0.0, 0.08, 0.0)
        stand.move(MoverType.SELF, Vec3(0.0, vel.y, 0.0))
        if (stand.onGround()) vel = Vec3(vel.x, 0.0, vel.z)
        // Friction, then commit; face the direction actually moving.
        stand.deltaMovement = Vec3(vel.x * 0.91, vel.y, vel.z * 0.91)
        if (vel.horizontalDistance() > 0.01) {
            // atan2 measures from +X; subtracting 90 gives Minecraft yaw, where 0 faces +Z.
            val yaw = (Math.toDegrees(atan2(vel.z, vel.x)) - 90.0).toFloat()
            stand.yRot = yaw; stand.yHeadRot = yaw; stand.yBodyRot = yaw
        }
    }

    /** Is this entity one of our decoys? */
    fun isDecoy(entity: Entity): Boolean =
        decoys.values.any { it.standUUID == entity.uuid }

    fun execute(player: ServerPlayer): Boolean {
        val cfg = HMsConfig.get(DittoAbility.SUBSTITUTE)
        // At least 20 ticks, so a zero or small config value still gives a one-second decoy.
        val lifetime = cfg.power.coerceAtLeast(20)
        val level = player.serverLevel()
        // First: replace any existing decoy.
        clear(player)

        val stand = ArmorStand(level, player.x, player.y, player.z).apply {
            yRot = player.yRot
            yHeadRot = player.yHeadRot
            yBodyRot = player.yBodyRot
            isInvisible = false
            isInvulnerable = false

            getAttribute(Attributes.MAX_HEALTH)?.baseValue = DECOY_HEADROOM
            health = DECOY_HEADROOM.toFloat()
            setNoBasePlate(true)

            // Fake identity: the player's own name. Skin comes from the disguise payload.
            customName = player.name
            isCustomNameVisible = true
            setNoGravity(true)    // gravity is applied by hand in [walk]
        }
        // Nothing is recorded or cloaked yet, so a failed spawn leaves no state behind.
        if (!level.addFreshEntity(stand)) {
            AbilityManager.reportFailure("no room for your decoy here.")
            return false
        }

        // Mark the decoy on clients as showing the player skin.
        HMNetwork.broadcastDisguise(player, HMDisguisePayload(stand.uuid, "cobblemon_ditto_hms:player_skin", CompoundTag().apply {
            putUUID("owner", player.uuid)
        }))

        // Hide the real Ditto briefly while the decoy takes its place; [tick] lifts the hidden
        // disguise once the slip-away window ends.
        DisguiseShape.set(stand, DisguiseShape.HUMANOID)
        player.addEffect(MobEffectInstance(MobEffects.INVISIBILITY, SLIP_AWAY_TICKS, 0, false, false, false))
        slipping[player.uuid] = player.level().gameTime + SLIP_AWAY_TICKS
        HMNetwork.broadcastDisguise(player, HMDisguisePayload(player.uuid, "cobblemon_ditto_hms:hidden", CompoundTag()))

        // Momentum: born moving the way the caster was, at the caster's pace (capped; a
        // near-standing cast leaves it still).
        val carry = player.deltaMovement
        val pace = carry.horizontalDistance()
        // Below 0.08 the decoy starts still; a pace of 0.5 is capped to 0.35 in the same
        // direction.
        stand.deltaMovement = if (pace > 0.08) {
            val dir = atan2(carry.z, carry.x)
            val speed = pace.coerceAtMost(0.35)
            Vec3(cos(dir) * speed, 0.0, sin(dir) * speed)
        } else Vec3.ZERO

        // pool is at least 1, so even a near-zero max health needs one hit to burst.
        decoys[player.uuid] = Decoy(stand.uuid, level.gameTime + lifetime,
            pool = (player.maxHealth * POOL_SHARE).coerceAtLeast(1f))
        player.displayClientMessage(Component.literal("§5You slip away, and leave someone behind."), true)
        return true
    }

    /** Server-tick entry: ends the slip-away window, expires or bursts decoys, walks them, and
     *  moves the aggro of nearby hostiles targeting the player onto the decoy. */
    fun tick(server: MinecraftServer) {
        // The real Ditto comes out of hiding when its slip-away window ends.
        if (slipping.isNotEmpty()) {
            val now = server.overworld().gameTime
            slipping.entries.removeIf { (uuid, until) ->
                val p = server.playerList.getPlayer(uuid)
                // Kept only while the owner is online and the window is open; an offline owner is
                // dropped with no broadcast.
                if (p != null && now < until) return@removeIf false
                p?.let { HMNetwork.broadcastDisguise(it, HMDisguisePayload.clear(uuid)) }
                true
            }
        }
        val iter = decoys.entries.iterator()
        while (iter.hasNext()) {
            val (ownerUuid, d) = iter.next()
            val player = server.playerList.getPlayer(ownerUuid)
            if (player == null) {
                // Owner offline — the decoy goes with them.
                standOf(server, d)?.discard()
                iter.remove()
                continue
            }
            val level = player.serverLevel()
            val stand = standOf(server, d) as? ArmorStand
            if (stand == null || stand.level() !== level || level.gameTime >= d.expiry) {
                // Gone, left behind in another dimension, or expired: clear.
                stand?.let { retire(player, it) }
                iter.remove()
                continue
            }
            // Damage from onHit is acted on the next tick, not at the moment of the hit.
            if (d.taken >= d.pool) {
                // The pool is spent: it bursts and the disguise is off.
                burst(stand, level)
                retire(player, stand)
                iter.remove()
                continue
            }

            walk(stand, level)

            // Any hostile within 16 blocks currently targeting the player gets its target
            // switched to the decoy.
            if (server.tickCount % 10 == 0) {
                val box = player.boundingBox.inflate(16.0)
                val candidates = level.getEntities(player, box) { e ->
                    e is Mob && e is Enemy && e.isAlive
                }
                for (e in candidates) {
                    val mob = e as Mob
                    // Only mobs already targeting this player are moved; other targets are left
                    // alone.
                    if (mob.target === player) {
                        mob.target = stand
                    }
                }
            }
        }
    }

    /** Records damage dealt to a decoy; returns false if the stand isn't one. */
    fun onHit(stand: ArmorStand, amount: Float): Boolean {
        val d = decoys.values.firstOrNull { it.standUUID == stand.uuid } ?: return false
        // Negative amounts count as zero, so taken never decreases.
        d.taken += amount.coerceAtLeast(0f)
        // Entity event 2 plays the hurt animation on clients.
        (stand.level() as? ServerLevel)?.broadcastEntityEvent(stand, 2)
        return true
    }

    fun clear(player: ServerPlayer) {
        // No decoy for this player means nothing to do.
        val d = decoys.remove(player.uuid) ?: return
        val stand = standOf(player.server, d) as? ArmorStand
        stand?.let { retire(player, it) }
    }

    /** The decoy's stand, in whichever level holds it. */
    private fun standOf(server: MinecraftServer, d: Decoy): Entity? =
        server.allLevels.firstNotNullOfOrNull { it.getEntity(d.standUUID) }

    /** The decoy breaks: poof and a pop at the stand's position. */
    private fun burst(stand: ArmorStand, level: ServerLevel) {
        level.sendParticles(ParticleTypes.POOF, stand.x, stand.y + stand.bbHeight * 0.5,
            stand.z, 24, 0.3, 0.5, 0.3, 0.02)
        level.playSound(null, stand.x, stand.y, stand.z, SoundEvents.WOOL_BREAK, SoundSource.PLAYERS, 1f, 1.2f)
    }

    /** One removal path for every way the decoy ends (expiry · burst · manual clear):
     *  the disguise comes off and the stand is removed. */
    private fun retire(player: ServerPlayer, stand: ArmorStand) {
        // The clear is sent before discard so clients receive it while the stand's UUID still
        // names an entity.
        HMNetwork.broadcastDisguise(player, HMDisguisePayload.clear(stand.uuid))
        DisguiseShape.clear(stand)
        stand.discard()
    }
}
