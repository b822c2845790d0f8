/*
 * Fills an empty container the player is aiming at, either with a little coal or with loot from
 * one of three built-in chest tables. execute first picks the targeted block within reach and
 * checks that it holds an empty Container. It then rolls once for coal, and only if that roll
 * misses does it pick a loot table. Each failure is passed to AbilityManager.reportFailure and
 * returns false. Both fill paths mark the container changed, play a sound and return true.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.Container
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.storage.loot.BuiltInLootTables
import net.minecraft.world.level.storage.loot.LootParams
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets
import net.minecraft.world.level.storage.loot.parameters.LootContextParams
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

object PresentHandler {

    /**
     * The pick ray ignores fluids, because its last argument is false.
     */
    private const val REACH = 5.0

    /** One in [COAL_ODDS] presents is coal instead of loot. */
    private const val COAL_ODDS = 10

    private val TABLES = listOf(
        BuiltInLootTables.ABANDONED_MINESHAFT,
        BuiltInLootTables.SIMPLE_DUNGEON,
        BuiltInLootTables.SPAWN_BONUS_CHEST
    )

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val hit = player.pick(REACH, 1.0f, false)
        // A ray that hits nothing within REACH reports type MISS, so it is rejected before any
        // block entity is read.
        if (hit.type != HitResult.Type.BLOCK || hit !is BlockHitResult) {
            AbilityManager.reportFailure("aim at a container to fill.")
            return false
        }

        val pos = hit.blockPos
        val container = level.getBlockEntity(pos) as? Container
        if (container == null) {
            AbilityManager.reportFailure("that is not something a present fits in.")
            return false
        }
        // Only an empty container is filled, so a present never overwrites or mixes with items
        // already inside.
        if (!container.isEmpty) {
            AbilityManager.reportFailure("empty it first — a present does not go on top of your things.")
            return false
        }

        // nextInt(10) yields 0 to 9, so only 0 gives coal, one time in ten.
        if (level.random.nextInt(COAL_ODDS) == 0) {
            // nextInt(3) gives 0 to 2, so slot 0 receives 1 to 3 coal.
            container.setItem(0, ItemStack(Items.COAL, 1 + level.random.nextInt(3)))
            container.setChanged()
            level.playSound(null, pos, SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 1.0f, 0.7f)
            player.displayClientMessage(Component.literal("§8Coal. §7You know what you did."), true)
            return true
        }

        // The index is drawn uniformly from 0 to 2, so each table is equally likely.
        val table = level.server.reloadableRegistries().getLootTable(TABLES[level.random.nextInt(TABLES.size)])
        val params = LootParams.Builder(level)
            .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
            .withLuck(player.luck)
            .create(LootContextParamSets.CHEST)
        // A fresh seed on each use means the same table can give different contents each time.
        table.fill(container, params, level.random.nextLong())
        container.setChanged()
        level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8f, 1.4f)
        return true
    }
}
