package com.prironia.dittohms.ability

import com.cobblemon.mod.common.api.riding.RidingStyle
import com.cobblemon.mod.common.api.riding.stats.RidingStat
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.DittoHMs
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.storage.HMsSavedData
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import java.lang.reflect.Method

/**
 * Boosts the ride stats of the Pokémon a player is riding, based on the
 * player's learned and enabled abilities.
 *
 * The stats are written through Cobblemon's `overrideRideStat`, looked up
 * reflectively. If that method is missing, nothing is changed and a warning
 * is logged once.
 */
object MountSpeed {

    /** Which ability boosts which stat for which riding style. */
    val BOOSTED: List<Boost> = listOf(
        Boost(DittoAbility.SURF, RidingStyle.LIQUID, RidingStat.SPEED),
        Boost(DittoAbility.TAILWIND, RidingStyle.AIR, RidingStat.SPEED),

        Boost(DittoAbility.SWIFT, RidingStyle.LAND, RidingStat.ACCELERATION),
        Boost(DittoAbility.SWIFT, RidingStyle.LIQUID, RidingStat.ACCELERATION),
        Boost(DittoAbility.SWIFT, RidingStyle.AIR, RidingStat.ACCELERATION),

        Boost(DittoAbility.U_TURN, RidingStyle.LAND, RidingStat.SKILL),
        Boost(DittoAbility.U_TURN, RidingStyle.LIQUID, RidingStat.SKILL),
        Boost(DittoAbility.U_TURN, RidingStyle.AIR, RidingStat.SKILL),

        // Jump uses a fixed multiplier instead of the configured power.
        Boost(DittoAbility.JUMP, RidingStyle.LAND, RidingStat.JUMP) { MOUNT_JUMP },
        Boost(DittoAbility.JUMP, RidingStyle.LIQUID, RidingStat.JUMP) { MOUNT_JUMP },
        Boost(DittoAbility.JUMP, RidingStyle.AIR, RidingStat.JUMP) { MOUNT_JUMP },
    )

    /** The configured power is given in tenths of a multiplier. */
    const val SCALE = 10.0

    private const val MOUNT_JUMP = 2.0

    /**
     * Checks run once every 20 server ticks, about once a second, not every tick.
     */
    private const val CHECK_TICKS = 20

    /** Keyed so two Pokémon on one rider never overwrite each other's originals. */
    private val applied = LinkedHashMap<String, Applied>()
    /**
     * Keeps the missing-method warning to a single log line per run.
     */
    private var warned = false

    /** Cobblemon's `overrideRideStat`, looked up once; null if it cannot be found. */
    val override: Method? by lazy {
        // Any lookup failure yields null, which turns boosting off entirely.
        runCatching {
            // Looked up by its JVM name, including the `$common` suffix.
            PokemonEntity::class.java.getMethod(
                "overrideRideStat\$common",
                RidingStyle::class.java,
                RidingStat::class.java,
                Double::class.javaPrimitiveType,
            )
        }.getOrNull()
    }

    fun tick(server: MinecraftServer) {
        if (server.tickCount % CHECK_TICKS != 0) return

        if (override == null) {
            if (!warned) {
                warned = true
                DittoHMs.LOGGER.warn(
                    "[DittoHMs] Cobblemon's overrideRideStat is gone — Surf and Tailwind will not " +
                        "speed a mount up. Everything else is unaffected."
                )
            }
            return
        }

        val data = HMsSavedData.get(server)
        // Keys still wanted this pass; any applied key not added here is restored below.
        val live = LinkedHashSet<String>()

        for (player in server.playerList.players) {
            // Players without a Pokémon mount add no keys, so their earlier boosts are restored.
            val mount = mountOf(player) ?: continue

            for (boost in BOOSTED) {
                if (!data.isLearned(player.uuid, boost.ability.ordinal)) continue
                if (!data.isPassiveEnabled(player.uuid, boost.ability.ordinal)) continue

                val id = key(mount, boost.style, boost.stat)
                live.add(id)
                // Already boosted: re-reading now would take the boosted value as the original and
                // compound the boost.
                if (id in applied) continue

                val original = mount.getRawRideStat(boost.stat, boost.style)
                // With power 15, an original of 0.4 becomes 0.4 * 1.5 = 0.6; Jump always doubles.
                val multiplier = boost.multiplier(HMsConfig.get(boost.ability).power)

                // Recorded only after a successful write, so a failed write is retried on the next
                // check.
                if (write(mount, boost.style, boost.stat, original * multiplier)) {
                    applied[id] = Applied(mount, boost.style, boost.stat, original)
                }
            }
        }

        // Restore every boosted stat that no longer applies.
        val iterator = applied.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Covers dismounting, disabling or unlearning the ability, and players who logged off.
            if (entry.key !in live) {
                write(entry.value.mount, entry.value.style, entry.value.stat, entry.value.original)
                iterator.remove()
            }
        }
    }

    /** The Pokémon [player] is riding, searching up to eight vehicles deep. */
    fun mountOf(player: ServerPlayer): PokemonEntity? {
        var entity: Entity? = player.vehicle
        var hops = 0
        // Gives up after eight vehicles and returns null.
        while (entity != null && hops++ < 8) {
            if (entity is PokemonEntity) return entity
            entity = entity.vehicle
        }
        return null
    }

    /** A diagnostic summary of the player's mount and its boosts. */
    fun report(player: ServerPlayer): String {
        if (override == null) return "§cCobblemon's overrideRideStat could not be found."

        val mount = mountOf(player) ?: return "§eNot riding anything the mod can see. §7vehicle=§f" +
            (player.vehicle?.type?.description?.string ?: "none")

        val data = HMsSavedData.get(player.server)

        val lines = BOOSTED.joinToString("  ") { boost ->
            val learned = data.isLearned(player.uuid, boost.ability.ordinal) &&
                data.isPassiveEnabled(player.uuid, boost.ability.ordinal)
            // A failing read shows as raw=null instead of breaking the whole report.
            val raw = runCatching { mount.getRawRideStat(boost.stat, boost.style) }.getOrNull()
            "§f${boost.ability.displayName}§7[${boost.style.name}/${boost.stat.name}] " +
                (if (learned) "§aon" else "§coff") + "§7 raw=§f$raw"
        }

        return "§dMount: §f${mount.pokemon.species.name}§7 — $lines §7applied=§f${applied.size}"
    }

    /**
     * One entry per Pokémon, style and stat.
     */
    private fun key(mount: PokemonEntity, style: RidingStyle, stat: RidingStat): String =
        "${mount.pokemon.uuid}|${style.name}|${stat.name}"

    fun write(mount: PokemonEntity, style: RidingStyle, stat: RidingStat, value: Double): Boolean {
        val method = override ?: return false
        // Any exception from the call is reported as false.
        return runCatching { method.invoke(mount, style, stat, value) }.isSuccess
    }

    private class Applied(
        val mount: PokemonEntity,
        val style: RidingStyle,
        val stat: RidingStat,
        val original: Double,
    )

    /**
     * By default, power is raised to at least 1 and divided by SCALE: 15 gives 1.5, and 0 gives
     * 0.1.
     */
    class Boost(
        val ability: DittoAbility,
        val style: RidingStyle,
        val stat: RidingStat,
        val multiplier: (Int) -> Double = { it.coerceAtLeast(1) / SCALE },
    )
}
