/*
 * Server-side entry point for HMs. teach records a learned HM and syncs the client. useAbility
 * checks enabled, learned and level, then either flips a passive toggle or fires an active HM
 * through its handler, charging hunger and starting a cooldown. While a handler runs, running and
 * reportedCost let it send a failure message or a different cost back; reportFailure does nothing
 * outside a run. tick drives the handlers, mounts, body scaling and the trader, reapplies the
 * effects of each player's running toggles, and passes the online UUIDs to
 * HMActivation.evictOffline.
 */
package com.prironia.dittohms.ability

import com.prironia.dittohms.ability.handlers.*
import com.prironia.dittohms.ability.scaling.BodyScaling
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.effect.HMEffects
import com.prironia.dittohms.interaction.HMActivation
import com.prironia.dittohms.network.HMNetwork
import com.prironia.dittohms.storage.HMsSavedData
import com.prironia.dittohms.trader.TrainerDitto
import java.util.UUID
import net.minecraft.core.Holder
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.effect.MobEffect
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.effect.MobEffects

/**
 * Teaches, fires and toggles HMs: the one road every use takes, plus the server tick the
 * handlers and toggles need.
 */
object AbilityManager {

    /** The player and HM whose handler is running now, for [reportFailure] and [reportHungerCost]. */
    private var running: Pair<ServerPlayer, DittoAbility>? = null
    /**
     * Null means charge the configured cost. fire clears it before each run and reads it after;
     * toggles never read it.
     */
    private var reportedCost: Int? = null

    /** Game time at which each player's active HM is ready again. */
    private val readyAt = mutableMapOf<Pair<UUID, DittoAbility>, Long>()

    fun isLearned(player: ServerPlayer, ability: DittoAbility): Boolean =
        HMsSavedData.get(player.server).isLearned(player.uuid, ability.ordinal)

    /** Learns [ability]; false (with a message) when it is switched off or already known. */
    fun teach(player: ServerPlayer, ability: DittoAbility, how: String): Boolean {
        val data = HMsSavedData.get(player.server)
        // Switched off is checked before already known, so a disabled HM reports that even to a
        // player who knows it.
        val refusal = when {
            !HMsConfig.get(ability).enabled -> "§f${ability.displayName}§7 is switched off on this server."
            data.isLearned(player.uuid, ability.ordinal) -> "§7You already know §f${ability.displayName}§7."
            else -> null
        }
        if (refusal != null) {
            player.displayClientMessage(Component.literal(refusal), true)
            return false
        }
        data.learn(player.uuid, ability.ordinal)
        player.displayClientMessage(Component.literal("§aYou learned §f${ability.displayName}§a $how"), false)
        HMNetwork.syncTo(player)
        return true
    }

    /**
     * The checks run in order and only the first failing reason is shown; a learned HM used at
     * level 3 with minLevel 5 reads "needs level §f5".
     */
    fun useAbility(player: ServerPlayer, ability: DittoAbility): Boolean {
        val data = HMsSavedData.get(player.server)
        val cfg = HMsConfig.get(ability)
        val refusal = when {
            !cfg.enabled -> "is switched off on this server."
            !data.isLearned(player.uuid, ability.ordinal) -> "hasn't been learned yet."
            player.experienceLevel < cfg.minLevel -> "needs level §f${cfg.minLevel}§7."
            else -> null
        }
        if (refusal != null) {
            player.displayClientMessage(Component.literal("§f${ability.displayName}§7 $refusal"), true)
            return false
        }
        return if (ability.isPassive) toggle(player, ability, data) else fire(player, ability)
    }

    /**
     * togglePassive flips the stored flag and returns the new state. Toggles charge no hunger here
     * and have no cooldown.
     */
    private fun toggle(player: ServerPlayer, ability: DittoAbility, data: HMsSavedData): Boolean {
        val on = data.togglePassive(player.uuid, ability.ordinal)
        // Lava Plume and U-Turn act when switched on; a failure leaves the toggle off.
        if (on && !run(player, ability)) {
            // Reverting and syncing keeps the client from showing a toggle that failed to start;
            // the handler has already given its reason through reportFailure.
            data.setPassiveEnabled(player.uuid, ability.ordinal, false)
            HMNetwork.syncTo(player)
            return false
        }
        if (on) applyPassiveEffects(player, ability) else removePassiveEffects(player, ability)
        player.displayClientMessage(
            Component.literal("§f${ability.displayName}§7 switched ${if (on) "§aon" else "§coff"}§7."), true
        )
        HMNetwork.syncTo(player)
        return true
    }

    /**
     * The cooldown is checked first, then whether the player can afford the cost; only then does
     * the handler run, so a refusal never runs it or charges anything.
     */
    private fun fire(player: ServerPlayer, ability: DittoAbility): Boolean {
        val cfg = HMsConfig.get(ability)
        val now = player.server.overworld().gameTime
        val ready = readyAt[player.uuid to ability] ?: 0L
        if (now < ready) {
            // Seconds left are rounded up: 21 ticks left gives (21 + 19) / 20 = 2s, and 20 ticks
            // gives 1s.
            player.displayClientMessage(
                Component.literal("§f${ability.displayName}§7 is recharging — §f${(ready - now + 19) / 20}s§7 left."), true
            )
            return false
        }
        if (!CostPayment.canAfford(player, cfg.hungerCost)) {
            player.displayClientMessage(
                Component.literal("§f${ability.displayName}§7 needs ${CostPayment.priceOf(cfg.hungerCost)}§7."), true
            )
            return false
        }
        reportedCost = null
        // A failed handler costs nothing and starts no cooldown.
        if (!run(player, ability)) return false
        // The handler may have lowered the cost through reportHungerCost, for example Cut reports
        // 0 for a single block.
        CostPayment.charge(player, reportedCost ?: cfg.hungerCost)
        if (cfg.cooldownTicks > 0) readyAt[player.uuid to ability] = now + cfg.cooldownTicks
        return true
    }

    /** Runs [ability]'s handler with [player] as the one [reportFailure] speaks to. */
    private fun run(player: ServerPlayer, ability: DittoAbility): Boolean {
        // The finally block clears running even if the handler throws, so later reportFailure
        // calls fall silent instead of reaching this player.
        running = player to ability
        try {
            return execute(player, ability)
        } finally {
            running = null
        }
    }

    /**
     * Toggles not listed here fall to the else branch and count as a success when switched on.
     */
    private fun execute(player: ServerPlayer, ability: DittoAbility): Boolean = when (ability) {
        DittoAbility.BARRIER -> BarrierHandler.execute(player)
        DittoAbility.BLIZZARD -> BlizzardHandler.execute(player)
        DittoAbility.BOOMERANG -> BoomerangHandler.execute(player)
        DittoAbility.CALM_MIND -> CalmMindHandler.execute(player)
        DittoAbility.CAMOUFLAGE -> CamouflageHandler.execute(player)
        DittoAbility.CELEBRATE -> CelebrateHandler.execute(player)
        DittoAbility.CHARGE -> ChargeHandler.execute(player)
        DittoAbility.CHARM -> CharmHandler.execute(player)
        DittoAbility.CONFUSION -> ConfusionHandler.execute(player)
        DittoAbility.CRAB_HAMMER -> CrabHammerHandler.execute(player)
        DittoAbility.CUT -> CutHandler.execute(player)
        DittoAbility.DECORATE -> DecorateHandler.execute(player)
        DittoAbility.DEFOG -> DefogHandler.execute(player)
        DittoAbility.DESTINY_BOND -> DestinyBondHandler.execute(player)
        DittoAbility.DIG -> DigHandler.execute(player)
        DittoAbility.EARTHQUAKE -> EarthquakeHandler.execute(player)
        DittoAbility.EGG_BOMB -> EggBombHandler.execute(player)
        DittoAbility.EMBER -> EmberHandler.execute(player)
        DittoAbility.ERUPTION -> EruptionHandler.execute(player)
        DittoAbility.HEADBUTT -> HeadbuttHandler.execute(player)
        DittoAbility.LEAFAGE -> LeafageHandler.execute(player)
        DittoAbility.MINIMIZE -> MinimizeHandler.execute(player)
        DittoAbility.MIRACLE_EYE -> MiracleEyeHandler.execute(player)
        DittoAbility.OBSTRUCT -> ObstructHandler.execute(player)
        DittoAbility.OUTRAGE -> OutrageHandler.execute(player)
        DittoAbility.PRESENT -> PresentHandler.execute(player)
        DittoAbility.PROTECT -> ProtectHandler.execute(player)
        DittoAbility.RAIN_DANCE -> RainDanceHandler.execute(player)
        DittoAbility.REST -> RestHandler.execute(player)
        DittoAbility.REVIVAL_BLESSING -> RevivalBlessingHandler.execute(player)
        DittoAbility.ROCK_THROW -> RockThrowHandler.execute(player)
        DittoAbility.ROTOTILLER -> RototillerHandler.execute(player)
        DittoAbility.SEED_BOMB -> SeedBombHandler.execute(player)
        DittoAbility.STOCKPILE -> StockpileHandler.execute(player)
        DittoAbility.STRENGTH -> StrengthHandler.execute(player)
        DittoAbility.STRING_SHOT -> StringShotHandler.execute(player)
        DittoAbility.SUBSTITUTE -> SubstituteHandler.execute(player)
        DittoAbility.SUNNY_DAY -> SunnyDayHandler.execute(player)
        DittoAbility.SWEET_SCENT -> SweetScentHandler.execute(player)
        DittoAbility.TAIL_WHIP -> TailWhipHandler.execute(player)
        DittoAbility.TELEPORT -> TeleportHandler.execute(player)
        DittoAbility.THIEF -> ThiefHandler.execute(player)
        DittoAbility.THUNDER -> ThunderHandler.execute(player)
        DittoAbility.LAVA_PLUME -> LavaPlumeHandler.execute(player)
        DittoAbility.U_TURN -> UTurnHandler.execute(player)
        // The other toggles have nothing to run when switched on.
        else -> true
    }

    /** A handler's lower-case failure reason, shown to the player whose HM is running. */
    fun reportFailure(reason: String) {
        // With no handler running, the report is dropped.
        val (player, ability) = running ?: return
        player.displayClientMessage(Component.literal("§c${ability.displayName}§7 — $reason"), true)
    }

    /** What this use should cost instead of the configured cost (Cut: 0 for a single block). */
    fun reportHungerCost(food: Int) {
        reportedCost = food
    }

    /** 20 less the hunger every learned, running toggle holds back, never below 2. */
    fun foodCap(player: ServerPlayer): Int {
        // Only toggles that are both learned and enabled count. Agility at 2 plus Burning Bulwark
        // at 3 gives 15, and 19 points are clamped to 18, giving 2.
        val data = HMsSavedData.get(player.server)
        val blocked = DittoAbility.TOGGLES.filter { isOn(data, player, it) }.sumOf { HMsConfig.get(it).hungerBlock }
        return 20 - blocked.coerceIn(0, 18)
    }

    /**
     * Besides the effects, Magnet Rise grants flight and Shadow Sneak hides the name tag; tick
     * repeats both each tick while the toggle is on.
     */
    fun applyPassiveEffects(player: ServerPlayer, ability: DittoAbility) {
        effectsOf(ability).forEach { keep(player, ability, it) }
        when (ability) {
            DittoAbility.MAGNET_RISE -> MagnetRiseHandler.apply(player)
            DittoAbility.SHADOW_SNEAK -> ShadowSneak.hideName(player, true)
            else -> {}
        }
    }

    /**
     * Removes both the indicator and any vanilla effect, then undoes the handler state that Magnet
     * Rise, Shadow Sneak, Acid Armor and Bounce keep.
     */
    fun removePassiveEffects(player: ServerPlayer, ability: DittoAbility) {
        effectsOf(ability).forEach { player.removeEffect(it) }
        when (ability) {
            DittoAbility.MAGNET_RISE -> MagnetRiseHandler.clear(player)
            DittoAbility.SHADOW_SNEAK -> ShadowSneak.hideName(player, false)
            DittoAbility.ACID_ARMOR -> AcidArmorHandler.clear(player)
            DittoAbility.BOUNCE -> BounceHandler.clear(player)
            else -> {}
        }
    }

    /** The indicator effect, and the vanilla effect of the toggles no other code serves. */
    private fun effectsOf(ability: DittoAbility): List<Holder<MobEffect>> = listOfNotNull(
        HMEffects.get(ability),
        vanillaEffect(ability),
    )

    /**
     * Only these six toggles carry a vanilla effect; the rest return null and get only their
     * indicator.
     */
    private fun vanillaEffect(ability: DittoAbility): Holder<MobEffect>? =
        when (ability) {
            DittoAbility.AGILITY -> MobEffects.MOVEMENT_SPEED
            DittoAbility.DIVE -> MobEffects.WATER_BREATHING
            DittoAbility.GLIDE -> MobEffects.SLOW_FALLING
            DittoAbility.HARDEN -> MobEffects.DAMAGE_RESISTANCE
            DittoAbility.LUCKY_CHANT -> MobEffects.LUCK
            DittoAbility.BURNING_BULWARK -> MobEffects.FIRE_RESISTANCE
            else -> null
        }

    /** Adds [effect] for good unless the player has it; a vanilla effect's level is the HM's power. */
    private fun keep(player: ServerPlayer, ability: DittoAbility, effect: Holder<MobEffect>) {
        // An effect the player already has, at any level, is left as it is. Because tick calls
        // this again, an effect that was removed comes back on the next tick.
        if (player.hasEffect(effect)) return
        // The indicator always uses amplifier 0, while a vanilla effect uses the HM's power
        // clamped to 0..4, so a power of 7 gives amplifier 4.
        val amplifier = if (effect == HMEffects.get(ability)) 0 else HMsConfig.get(ability).power.coerceIn(0, 4)
        // Infinite duration, not ambient, no particles, but with the icon shown.
        player.addEffect(MobEffectInstance(effect, MobEffectInstance.INFINITE_DURATION, amplifier, false, false, true))
    }

    private fun isOn(data: HMsSavedData, player: ServerPlayer, ability: DittoAbility): Boolean =
        data.isLearned(player.uuid, ability.ordinal) && data.isPassiveEnabled(player.uuid, ability.ordinal)

    /** The server tick: handlers, mounts, body scaling, the trader, and each player's running toggles. */
    fun tick(server: MinecraftServer) {
        // The handler ticks run before the toggle loop, each once per server tick.
        BarrierHandler.tick(server)
        BlizzardHandler.tick(server)
        BoomerangHandler.tick(server)
        CamouflageHandler.tick(server)
        ChargeHandler.tick(server)
        CharmHandler.tick(server)
        DestinyBondHandler.tick(server)
        HeadbuttHandler.tick(server)
        LavaPlumeHandler.tick(server)
        MiracleEyeHandler.tick(server)
        ObstructHandler.tick(server)
        ProtectHandler.tick(server)
        StringShotHandler.tick(server)
        SubstituteHandler.tick(server)
        MountSpeed.tick(server)
        BodyScaling.tick(server)
        TrainerDitto.tick(server)

        val data = HMsSavedData.get(server)
        val players = server.playerList.players
        for (player in players) {
            for (ability in DittoAbility.TOGGLES) {
                // Toggles that are switched on but not learned, or learned but off, are skipped.
                if (!isOn(data, player, ability)) continue
                // Reapplying every tick restores an effect the player lost while the toggle stayed
                // on.
                effectsOf(ability).forEach { keep(player, ability, it) }
                when (ability) {
                    DittoAbility.ACID_ARMOR -> AcidArmorHandler.tick(player)
                    DittoAbility.POWDER_SNOW -> PowderSnowHandler.tick(player)
                    DittoAbility.SNOWSCAPE -> SnowscapeHandler.tick(player)
                    DittoAbility.BOUNCE -> BounceHandler.tick(player)
                    DittoAbility.MAGNET_RISE -> MagnetRiseHandler.apply(player)
                    else -> {}
                }
            }
        }
        // Called with the set of online UUIDs after the loop, once per tick.
        HMActivation.evictOffline(players.mapTo(HashSet()) { it.uuid })
    }
}
