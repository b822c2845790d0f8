package com.prironia.dittohms.trader

import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.disguise.DisguiseShape
import com.prironia.dittohms.item.HMItems
import com.prironia.dittohms.network.HMDisguisePayload
import com.prironia.dittohms.network.HMNetwork
import com.prironia.dittohms.storage.HMsSavedData
import java.util.Random
import java.util.UUID
import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.SimpleMenuProvider
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.ai.util.DefaultRandomPos
import net.minecraft.world.inventory.MerchantMenu
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.trading.ItemCost
import net.minecraft.world.item.trading.MerchantOffer
import net.minecraft.world.item.trading.MerchantOffers
import net.minecraft.world.level.levelgen.Heightmap

/**
 * The Trainer Ditto: a real Cobblemon Ditto wearing a trainer costume that
 * turns up somewhere in the world and trades HM discs.
 *
 * - **Appearance** is tied to the *world*: on a configured interval a trader
 *   spawns near a random player who hasn't caught one yet, and leaves again
 *   once its time is up.
 * - **Behaviour** is tied to the *player*: once a player has caught or
 *   defeated one, traders run from them and refuse to trade.
 */
object TrainerDitto {

    private const val MARK = "dittohms_trainer"
    private const val MARK_EXPIRY = "dittohms_trainer_expiry"

    /** Number of offers a trader rolls. */
    private const val OFFERS = 5

    /** 1 in 8192 odds she's shiny. */
    private const val SHINY_ODDS = 8192

    /** Server ticks between checks for "is it time to appear?". */
    private const val SPAWN_CHECK_TICKS = 200

    /** Ticks between "keep it away from the player" sweeps. */
    private const val FEAR_CHECK_TICKS = 10

    /** While a player is marked, a trader inside this radius runs off. */
    private const val FEAR_RANGE = 16.0

    /** Spawn distance range from the chosen player. */
    private const val MIN_DISTANCE = 24
    private const val MAX_DISTANCE = 48

    /** How long a rolled stock is kept past the trader's despawn time before it is pruned. */
    private const val STOCK_GRACE_TICKS = 1200L

    // ───────────────────────────── appearance ──────────────────────────────

    /** True when this Pokemon carries the trainer mark. */
    fun isTrainer(pokemon: Pokemon): Boolean = pokemon.persistentData.getBoolean(MARK)
    fun isTrainer(entity: PokemonEntity): Boolean = isTrainer(entity.pokemon)

    /** Shiny traders wear the shiny costume. */
    fun hasShinySkin(pokemon: Pokemon): Boolean = pokemon.shiny

    // ───────────────────────────── the heartbeat ───────────────────────────

    /** Server tick entry point. */
    fun tick(server: MinecraftServer) {
        val cfg = HMsConfig.global()
        // While disabled, neither presence nor fear runs, so traders already in the world neither
        // expire nor flee.
        if (!cfg.trainerDittoEnabled) return

        // "Run away" is checked far more often than "appear" — a player standing
        // next to one should see it move right away.
        if (server.tickCount % FEAR_CHECK_TICKS == 0) tickFear(server)

        // Appearance and presence share the 200-tick period, so expiry is checked up to 200 ticks
        // late.
        if (server.tickCount % SPAWN_CHECK_TICKS != 0) return
        tickAppearance(server, cfg)
        tickPresence(server)
    }

    /**
     * When the world's spawn timer is due, and no trader is already around any
     * player, spawn one near a random player who hasn't caught one.
     */
    private fun tickAppearance(server: MinecraftServer, cfg: HMsConfig.GlobalConfig) {
        val data = HMsSavedData.get(server)
        val now = server.overworld().gameTime
        // An interval shorter than the check period could not fire any more often.
        val interval = cfg.trainerDittoIntervalTicks.coerceAtLeast(SPAWN_CHECK_TICKS)
        val due = data.nextTraderSpawn()
        // No timer yet, or one further out than the current interval: restart it.
        if (due == 0L || due > now + interval) {
            data.setNextTraderSpawn(now + interval)
            return
        }
        if (now < due) return

        // The timer is pushed on before the checks below. A skipped spawn (a trader already
        // around, no eligible player, no spot found) waits a full interval instead of retrying
        // every check.
        data.setNextTraderSpawn(now + interval)
        // Drops stocks more than despawn time plus one minute (1200 ticks at 20 per second) old.
        data.pruneTraderStock(now, cfg.trainerDittoDespawnTicks + STOCK_GRACE_TICKS)

        // At most one trader may be within 96 blocks of any player at a time.
        if (server.playerList.players.any { nearbyTrader(it) != null }) return

        val eligible = server.playerList.players.filter { !data.hasCaughtTrader(it.uuid) }
        if (eligible.isEmpty()) return

        // Players are tried in random order until one has a usable spot.
        for (player in eligible.shuffled(Random(server.overworld().random.nextLong()))) {
            if (spawnNear(player)) {
                announce(server, "§dA Trainer Ditto has turned up somewhere in the world. §7Go and find it.")
                return
            }
        }
    }

    // ───────────────────────── per-trader presence ─────────────────────────

    /**
     * For every trader near a player: retire it once its time is up, otherwise
     * resend its costume to that player.
     */
    private fun tickPresence(server: MinecraftServer) {
        val toRetire = mutableSetOf<UUID>()
        for (player in server.playerList.players) {
            val now = player.level().gameTime
            for (trader in player.serverLevel().getEntitiesOfClass(
                PokemonEntity::class.java,
                player.boundingBox.inflate(96.0),
            ) { isTrainer(it) }) {
                // One trader can sit within 96 blocks of two players. The set stops her being
                // retired twice in one sweep.
                if (trader.uuid in toRetire) continue

                // Her time is up: remove her before anything else reads her.
                val expiry = trader.pokemon.persistentData.getLong(MARK_EXPIRY)
                // A missing expiry reads as 0 and is never retired here. Otherwise she goes once
                // game time reaches the stored tick.
                if (expiry in 1..now) {
                    toRetire += trader.uuid
                    // Clear the disguise shape, then drop the entity.
                    DisguiseShape.clear(trader)
                    
                    trader.discard()

                    continue
                }                
                // Resent every sweep, so a player who comes into range later still gets the
                // costume.
                broadcastCostume(player, trader, trader.pokemon)
            }
        }
        if (toRetire.isNotEmpty()) {
            // Announced once per sweep, however many traders left.
            announce(server, "§dThe Trainer Ditto has moved on. §7Another will come.")
        }
    }

    /** One system line, to everyone on the server. */
    private fun announce(server: MinecraftServer, message: String) {
        server.playerList.broadcastSystemMessage(Component.literal(message), false)
    }

    /** The costume is the trainer skin, or the shiny one for a shiny trader. */
    private fun broadcastCostume(near: ServerPlayer, trader: Entity, pokemon: Pokemon) {
        val costume = when {
            hasShinySkin(pokemon) -> "cobblemon_ditto_hms:trainer_skin_shiny"
            else -> "cobblemon_ditto_hms:trainer_skin"
        }
        // The costume needs no extra data, so the tag is empty.
        HMNetwork.broadcastDisguise(near, HMDisguisePayload(trader.uuid, costume, CompoundTag()))
        // Tell the model to build the humanoid shape for the costume.
        DisguiseShape.set(trader, DisguiseShape.HUMANOID)
    }

    /**
     * Every [FEAR_CHECK_TICKS] ticks: if a player is marked (caught or defeated a trader),
     * make sure no trader is standing close to them.
     */
    private fun tickFear(server: MinecraftServer) {
        val data = HMsSavedData.get(server)
        for (player in server.playerList.players) {
            if (!data.hasCaughtTrader(player.uuid) && !data.hasDefeatedTrader(player.uuid)) continue
            for (trader in player.serverLevel().getEntitiesOfClass(
                PokemonEntity::class.java,
                player.boundingBox.inflate(FEAR_RANGE),
            ) { isTrainer(it) }) {
                val nav = trader.navigation
                // Once it has stopped, pick a new spot away from the player.
                if (nav.isDone) {
                    // Range 16 across and 7 up or down. If no spot is found, she stays put until
                    // the next sweep.
                    DefaultRandomPos.getPosAway(trader, FEAR_RANGE.toInt(), 7, player.position())
                        ?.let { nav.moveTo(it.x, it.y, it.z, 1.0) }
                }
                // Faster when the player is close.
                nav.setSpeedModifier(if (trader.distanceTo(player) < 8f) 1.5 else 1.15)
            }
        }
    }

    /**
     * The first trader within reach of this player, if any.
     */
    private fun nearbyTrader(player: ServerPlayer): PokemonEntity? =
        player.serverLevel().getEntitiesOfClass(
            PokemonEntity::class.java,
            player.boundingBox.inflate((MAX_DISTANCE * 2).toDouble()),
        ) { isTrainer(it) }.firstOrNull()

    // ───────────────────────────── appearance ──────────────────────────────

    /** Debug/command entry point to force a spawn near a player, optionally guaranteeing shiny. */
    fun forceSpawn(player: ServerPlayer, forceShiny: Boolean = false): Boolean =
        spawnNear(player, forceShiny)

    /**
     * Find a clear, non-obstructed spot near a player and spawn a Ditto wearing a trainer skin.
     */
    private fun spawnNear(player: ServerPlayer, forceShiny: Boolean = false): Boolean {
        val level = player.serverLevel()
        val pos = findSpot(level, player) ?: return false

        val pokemon = PokemonProperties.parse("ditto").create()

        // Level is rolled within the configured range.
        val cfg = HMsConfig.global()
        val lo = cfg.trainerDittoMinLevel.coerceIn(1, 100)
        val hi = cfg.trainerDittoMaxLevel.coerceIn(lo, 100)
        // The roll is inclusive of both ends: lo=10, hi=20 gives nextInt(11), which is 0..10, so
        // levels 10..20. A max below the min is raised to the min.
        pokemon.level = if (hi > lo) lo + level.random.nextInt(hi - lo + 1) else lo

        // A configured number of random stats get perfect IVs.
        val perfect = HMsConfig.global().trainerDittoPerfectIvs.coerceIn(0, 6)
        if (perfect > 0) {
            val stats = listOf(
                Stats.HP, Stats.ATTACK, Stats.DEFENCE,
                Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED,
            ).shuffled(Random(level.random.nextLong()))
            // Taking from a shuffled list picks distinct stats, so perfect=3 gives three different
            // stats at 31.
            stats.take(perfect).forEach { pokemon.setIV(it, 31) }
        }

        // forceShiny beats the natural shiny roll.
        pokemon.shiny = forceShiny || level.random.nextInt(SHINY_ODDS) == 0

        pokemon.persistentData.putBoolean(MARK, true)

        // Her time is measured from the moment she spawns; tickPresence() removes her.
        pokemon.persistentData.putLong(
            MARK_EXPIRY,
            level.gameTime + HMsConfig.global().trainerDittoDespawnTicks.coerceAtLeast(200),
        )

        val trader = PokemonEntity(level, pokemon, CobblemonEntities.POKEMON)
        trader.run {
            // The +0.5 centres her on the block. The yaw is random.
            moveTo(pos.x + 0.5, pos.y.toDouble(), pos.z + 0.5, level.random.nextFloat() * 360f, 0f)
            customName = Component.literal("§dTrainer Ditto")
            isCustomNameVisible = true
        }
        // A false result lets the spawn loop move on to the next player.
        if (!level.addFreshEntity(trader)) return false

        broadcastCostume(player, trader, pokemon)
        return true
    }

    /**
     * Clears the player's caught-trader flag.
     */
    fun forget(player: ServerPlayer) {
        val data = HMsSavedData.get(player.server)
        data.clearTraderCaught(player.uuid)
    }

    /** A random loaded, air-above-air spot a little way from the player. */
    private fun findSpot(level: ServerLevel, player: ServerPlayer): BlockPos? {
        repeat(10) {
            val angle = level.random.nextDouble() * Math.PI * 2
            // nextInt is exclusive, so the distance is 24..47 blocks. The cos and sin offsets
            // truncate toward zero.
            val distance = MIN_DISTANCE + level.random.nextInt(MAX_DISTANCE - MIN_DISTANCE)
            val x = player.blockX + (cos(angle) * distance).toInt()
            val z = player.blockZ + (sin(angle) * distance).toInt()
            // A spot in an unloaded chunk is skipped and the try is spent. After 10 misses no spot
            // is returned.
            if (!level.hasChunkAt(BlockPos(x, 0, z))) return@repeat
            // The heightmap gives the first block above the surface, ignoring leaves.
            val y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z)
            val pos = BlockPos(x, y, z)
            if (level.getBlockState(pos).isAir && level.getBlockState(pos.above()).isAir) return pos
        }
        return null
    }

    // ───────────────────────────── behaviour ───────────────────────────────

    /** Wire the two Cobblemon hooks: capture and battle victory. */
    fun registerCaptureHook() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe { onCaptured(it.pokemon, it.player) }
        CobblemonEvents.BATTLE_VICTORY.subscribe { onBattleVictory(it) }
    }

    // ───────────────────────────── the trade ───────────────────────────────

    /**
     * Interaction entry point: opens the trades when the target is a trader.
     */
    fun tryOpenTrades(player: ServerPlayer, target: Entity): Boolean =
        target is PokemonEntity && openTrades(player, target)

    /** A caught trader becomes an ordinary Ditto and marks the catcher. */
    private fun onCaptured(pokemon: Pokemon, player: ServerPlayer) {
        if (!isTrainer(pokemon)) return

        // With the mark and expiry removed, the caught Pokemon no longer counts as a trainer
        // anywhere else in this object.
        pokemon.persistentData.remove(MARK)
        pokemon.persistentData.remove(MARK_EXPIRY)
        pokemon.shiny = false
        pokemon.nickname = null

        val data = HMsSavedData.get(player.server)
        data.markTraderCaught(player.uuid)

        // Drop the disguise shape from the caught entity, if it is still around.
        player.serverLevel().getEntitiesOfClass(
            PokemonEntity::class.java,
            player.boundingBox.inflate(32.0),
        ) { it.pokemon === pokemon }.forEach { DisguiseShape.clear(it) }

        player.displayClientMessage(
            Component.literal("§dThe trader was a Ditto all along. §7It won't come looking for you again."),
            false,
        )
    }
    
    private fun onBattleVictory(event: BattleVictoryEvent) {
        val lostToTrader = event.losers.any { loser ->
            loser.pokemonList.any { isTrainer(it.effectedPokemon) }
        }
        if (!lostToTrader) return
        for (winner in event.winners) {
            // Only player winners are marked. Other actors are skipped.
            val player = (winner as? PlayerBattleActor)?.entity ?: continue
            val data = HMsSavedData.get(player.server)
            if (data.markTraderDefeated(player.uuid)) {
                player.displayClientMessage(
                    Component.literal(
                        "§dThe Trainer Ditto goes down beaten. §7Word gets around — the next one will not let you get close.",
                    ),
                    false,
                )
            }
        }
    }

    /**
     * Right-clicking the trader: refuse marked players, otherwise roll (or reuse)
     * this player's stock for this trader and open the merchant screen.
     */
    fun openTrades(player: ServerPlayer, entity: PokemonEntity): Boolean {
        if (!isTrainer(entity)) return false

        val data = HMsSavedData.get(player.server)
        val traderId = entity.uuid
        when {
            // Returns true so the interaction still counts as handled when a marked player is
            // refused.
            data.hasCaughtTrader(player.uuid) || data.hasDefeatedTrader(player.uuid) -> {
                player.displayClientMessage(Component.literal("§dIt backs away from you. §7Word got around."), true)
                return true
            }
        }

        val stock = data.stockFor(traderId, player.uuid) ?: run {
            val unlearned = DittoAbility.entries.filter { !data.isLearned(player.uuid, it.ordinal) && HMsConfig.get(it).enabled }
            // Nothing is stored in this case, so the next visit rolls again.
            if (unlearned.isEmpty()) {
                player.displayClientMessage(Component.literal("§7It has nothing left to teach you."), true)
                return true
            }

            // A player who has learned nothing yet gets one extra disc rolled and
            // taught for free, once per player.
            val gift = DittoAbility.entries.none { data.isLearned(player.uuid, it.ordinal) } && !data.hasTakenFreeDisc(player.uuid)
            // When there is a gift, one extra entry is rolled. The first entry is the gift and is
            // kept off the stock.
            val rolled = rollStock(unlearned, OFFERS + if (gift) 1 else 0, player)
            if (gift) giveFreeDisc(player, rolled.first(), data)
            // The stock is stored per trader and player with its roll time, so later visits reuse
            // it instead of rolling again.
            rolled.drop(if (gift) 1 else 0).map { it.ordinal }.toIntArray().also {
                data.putTraderStock(traderId, player.uuid, it, player.server.overworld().gameTime)
            }
        }
        val offers = offersFor(data, traderId, player, stock)

        val merchant = TrainerMerchant(offers) { slot ->
            if (slot >= 0) {
                // Negative slots are ignored. Slot indexes the stock array.
                data.markTraderOfferSold(traderId, player.uuid, slot)
                val taught = stock.getOrNull(slot)?.let { DittoAbility.entries.getOrNull(it) }
                taught?.let {
                    AbilityManager.teach(player, it, "— the trader shows you how.")
                    // The ability is taught directly, so take the bought disc back out of the inventory.
                    HMItems.forAbility(it)?.let { disc -> takeBack(player, disc) }
                }
            }
        }
        merchant.setTradingPlayer(player)
        // The trader's uuid hash is used as the seed, so the hint stays the same for this trader.
        hintAtUnlearned(player, data, stock, traderId.hashCode())

        player.openMenu(
            SimpleMenuProvider(
                { id, inventory, _ -> MerchantMenu(id, inventory, merchant) },
                Component.literal("§dTrainer Ditto"),
            ),
        ).ifPresent { id ->
            player.sendMerchantOffers(id, offers, 1, 0, false, false)
        }
        return true
    }

    /**
     * Point the player at one ability that is neither learned nor on sale here,
     * by naming a species from its unlock pool.
     */
    private fun hintAtUnlearned(player: ServerPlayer, data: HMsSavedData, stock: IntArray, seed: Int) {
        val onStock = stock.toSet()
        val unlearned = DittoAbility.entries.filter {
            !data.isLearned(player.uuid, it.ordinal) && HMsConfig.get(it).enabled &&
                it.ordinal !in onStock && it.unlockPool.isNotEmpty()
        }
        if (unlearned.isEmpty()) return

        // Stable per trader and player, so the hint holds still between visits.
        val rolled = seed * 31 + player.uuid.hashCode()
        val ability = unlearned[Math.floorMod(rolled, unlearned.size)]
        val pool = ability.unlockPool
        // Dividing by 31 gives the species pick different bits from the ability pick. The id is
        // title-cased, so "iron_hands" reads "Iron Hands".
        val species = pool[Math.floorMod(rolled / 31, pool.size)]
            .split('_')
            .joinToString(" ") { part -> part.replaceFirstChar { it.uppercase() } }
        player.displayClientMessage(
            Component.literal(
                "§dIt leans across the counter. §f\"Find a $species.\"§d It knows a thing I do not sell.",
            ),
            false,
        )
    }

    /**
     * Teach the gifted ability for free and remember that this player has had their gift.
     */
    private fun giveFreeDisc(player: ServerPlayer, gift: DittoAbility, data: HMsSavedData) {
        if (!AbilityManager.teach(player, gift, "— on the house.")) return
        data.markFreeDiscTaken(player.uuid)
        player.displayClientMessage(
            Component.literal("§dIt takes your hands and shows you §f${gift.displayName}§d. §7On the house."),
            false,
        )
        player.level().playSound(null, player.x, player.y, player.z,
            SoundEvents.VILLAGER_YES,
            SoundSource.NEUTRAL, 1f, 1.2f)
    }

    /**
     * Weighted draw without replacement, using each ability's trader weight.
     */
    private fun rollStock(pool: List<DittoAbility>, count: Int, player: ServerPlayer): List<DittoAbility> {
        val rng = player.random

        val left = pool.toMutableList()
        val picked = ArrayList<DittoAbility>()
        // With fewer unlearned abilities than offers, the stock comes out shorter.
        repeat(count.coerceAtMost(left.size)) {
            val weights = left.map { HMsConfig.get(it).traderWeight.coerceAtLeast(0) }
            val total = weights.sum()
            val index = if (total <= 0) {
                rng.nextInt(left.size)               // all zero: pick uniformly.
            } else {
                var roll = rng.nextInt(total)
                // Walks the weights subtracting each from the roll until it goes negative. With
                // weights [3, 0, 5] (total 8) and a roll of 4: 4-3=1, 1-0=1, 1-5=-4, so index 2 is
                // picked. A zero-weight entry is never picked while any weight is positive, and a
                // match always exists because the roll is below the total.
                weights.indexOfFirst { roll -= it; roll < 0 }
            }
            picked += left.removeAt(index)
        }

        return picked
    }

    /**
     * Removes one of the given disc from the player's inventory.
     */
    private fun takeBack(player: ServerPlayer, disc: Item) {
        for (slot in 0 until player.inventory.containerSize) {
            val stack = player.inventory.getItem(slot)
            if (stack.item === disc) { stack.shrink(1); return }
        }
    }

    // ───────────────────────────── offers ──────────────────────────────────

    /**
     * One offer per [stock] entry: the ability's trigger item for its disc.
     * Sold, learned or disabled entries show as out of stock.
     */
    private fun offersFor(data: HMsSavedData, traderId: UUID, player: ServerPlayer, stock: IntArray): MerchantOffers {
        val offers = MerchantOffers()
        stock.forEachIndexed { slot, kind ->
            val ability = DittoAbility.entries.getOrNull(kind) ?: return@forEachIndexed
            val disc = HMItems.forAbility(ability) ?: return@forEachIndexed
            val offer = MerchantOffer(
                ItemCost(ability.triggerItem(), 1),
                ItemStack(disc),
                1, // maxUses
                0, // xp
                0f, // priceMultiplier
            )
            // Sold out, not gone: a sold-out line stays visible but cannot be taken.
            if (data.isTraderOfferSold(traderId, player.uuid, slot) || data.isLearned(player.uuid, kind) || !HMsConfig.get(ability).enabled) offer.setToOutOfStock()
            offers.add(offer)
        }

        return offers
    }
}
