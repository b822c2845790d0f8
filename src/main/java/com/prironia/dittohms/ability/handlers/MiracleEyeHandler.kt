package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.DittoHMsCommon
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.tags.TagKey
import net.minecraft.world.entity.projectile.EyeOfEnder
import net.minecraft.world.level.levelgen.structure.Structure

/**
 * Sends an Eye of Ender towards the nearest structure in the `miracle_eye` structure
 * tag, and breaks it once its flight time is up.
 */
object MiracleEyeHandler {

    private val MONUMENTS: TagKey<Structure> = TagKey.create(
        Registries.STRUCTURE,
        ResourceLocation.fromNamespaceAndPath(DittoHMsCommon.MOD_ID, "miracle_eye"),
    )

    /** How many ticks an eye may fly before it is broken. */
    private const val FLIGHT_TICKS = 70
    /**
     * Each eye is paired with the number of ticks it has flown. The list lives only in memory.
     */
    private val inFlight = mutableListOf<Pair<EyeOfEnder, Int>>()

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val monuments = level.registryAccess()
            .registryOrThrow(Registries.STRUCTURE)
            .getTag(MONUMENTS).orElse(null)
            // A missing or empty tag is reported as a failed activation, not thrown.
            ?: return reportFailure(ABSENT)
        // A tag that exists but lists no structures is treated the same as a missing one.
        if (monuments.size() == 0) return reportFailure(ABSENT)

        // The search radius is the configured power clamped to 1..512 chunks. A null result means
        // nothing was found within it, and the eye flies to the found position.
        val target = level.getChunkSource().generator.findNearestMapStructure(
            level,
            monuments,
            player.blockPosition(),
            // Search radius, in chunks.
            HMsConfig.get(DittoAbility.MIRACLE_EYE).power.coerceIn(1, 512),
            false,
        ) ?: return reportFailure(NONE_IN_RANGE)

        // The eye spawns at the player, slightly below eye height.
        val eye = EyeOfEnder(level, player.getX(), player.getEyeY() - 0.3, player.getZ())
        eye.signalTo(target.first)

        level.addFreshEntity(eye)
        // Tracked so [tick] can break it once its flight time is up.
        inFlight.add(eye to 0)

        // Same launch sound a thrown eye makes.
        level.playSound(
            null,
            player.getX(), player.getY(), player.getZ(),
            SoundEvents.ENDER_EYE_LAUNCH,
            SoundSource.PLAYERS,
            0.5f,
            0.4f / (level.random.nextFloat() * 0.4f + 0.8f),
        )
        return true
    }

    /** Ages the eyes in flight and breaks those still around after [FLIGHT_TICKS]. */
    fun tick(server: MinecraftServer) {
        if (inFlight.isEmpty()) return
        val iter = inFlight.listIterator()
        while (iter.hasNext()) {
            // An eye is broken on the first tick its age is already FLIGHT_TICKS, so it lives
            // about 71 ticks.
            val (eye, age) = iter.next()
            // An eye that was removed some other way is just dropped from tracking, with no break
            // effect.
            if (eye.isRemoved) {
                iter.remove()
                continue
            }
            if (age < FLIGHT_TICKS) {
                // Pairs are immutable, so the aged entry replaces the old one in place.
                iter.set(eye to age + 1)
                continue
            }
            eye.playSound(SoundEvents.ENDER_EYE_DEATH, 1.0f, 1.0f)
            // 2003 is the level event for an ender eye breaking.
            eye.level().levelEvent(2003, eye.blockPosition(), 0)
            // The eye is discarded only after the sound and effect, which read its level and
            // position.
            eye.discard()
            iter.remove()
        }
    }

    private fun reportFailure(reason: String): Boolean {
        AbilityManager.reportFailure(reason)
        return false
    }

    private const val NONE_IN_RANGE =
        "nothing answers. Whatever is out there is beyond your reach from here."
    private const val ABSENT =
        "there are no monuments in this world for it to find."
}
