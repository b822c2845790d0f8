/*
 * Decorate either rolls a chance to make an aimed-at Pokémon shiny or decorates the area around
 * the player. The first entity hit along the view ray decides the path: a Pokémon goes to the
 * shiny roll, and anything else falls through to decorating. Decorating lays carpet of one random
 * color on a disc of ground and tries to hang a painting on an aimed-at wall face. The use reports
 * a failure only when neither carpet nor painting was placed.
 */
package com.prironia.dittohms.ability.handlers

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.Direction
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.decoration.Painting
import net.minecraft.world.entity.projectile.ProjectileUtil
import net.minecraft.world.item.DyeColor
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.HitResult

/** Decorate. Aiming at a Pokémon tries to make it shiny; otherwise the ground around
 *  the player is covered in carpet of one random color, and a wall aimed at takes a painting. */
object DecorateHandler {

    /**
     * Used both for the entity ray in execute and for the block pick in hangWhereAimed.
     */
    private const val REACH = 6.0
    private const val CARPET_RADIUS = 6
    /**
     * Heights are tried from +1 down to -1, so carpet follows slopes of one block.
     */
    private const val FLOOR_SPAN = 1     // how far above/below the player's level a carpet may sit

    fun execute(player: ServerPlayer): Boolean {
        val aimed = ProjectileUtil.getHitResultOnViewVector(
            player, {
                it != player && it.isPickable && !it.isSpectator
            }, REACH,
        )

        if (aimed is EntityHitResult) {
            val target = aimed.entity
            // An aimed entity that is not a Pokémon gets no special handling and leads to
            // decorating.
            if (target is PokemonEntity) return tryShiny(player, target)
        }

        return decorate(player)
    }

    private fun tryShiny(player: ServerPlayer, target: PokemonEntity): Boolean {
        val level = player.serverLevel()
        // An already shiny Pokémon ends the use as a failure before any roll.
        if (target.pokemon.shiny) {
            AbilityManager.reportFailure("it is already as bright as it gets.")
            return false
        }

        // Power is a percent chance clamped to 1..100; nextInt(100) yields 0..99, so with power 25
        // the rolls 0..24 succeed, and power 100 always succeeds.
        val chance = HMsConfig.get(DittoAbility.DECORATE).power.coerceIn(1, 100)
        if (level.random.nextInt(100) < chance) {
            target.pokemon.shiny = true
            level.playSound(null, target.x, target.y, target.z, SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1f, 2f)
            player.displayClientMessage(Component.literal("§e✦ It shines. §7That was not going to happen twice."), false)
        } else {
            // a miss still counts as a use
            level.playSound(null, target.x, target.y, target.z, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.6f, 1.4f)
        }
        return true
    }

    private fun decorate(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val origin = player.blockPosition()
        // One color is picked per use, so the whole disc gets the same carpet.
        val carpet = carpetFor(DyeColor.entries[level.random.nextInt(DyeColor.entries.size)])

        // carpet the ground where it stands: a disc around the player, one block up or down
        // so it follows the terrain.
        var placed = 0
        for (x in -CARPET_RADIUS..CARPET_RADIUS) for (z in -CARPET_RADIUS..CARPET_RADIUS) {
            // Keeps the columns inside the circle: offset (6,0) gives 36 and is kept, while (5,4)
            // gives 41 and is skipped.
            if (x * x + z * z > CARPET_RADIUS * CARPET_RADIUS) continue
            for (dy in FLOOR_SPAN downTo -FLOOR_SPAN) {
                val pos = origin.offset(x, dy, z)
                // The target spot must be replaceable, such as air or grass, and buildable by this
                // player.
                if (!level.getBlockState(pos).canBeReplaced() || !level.mayInteract(player, pos)) continue
                val under = level.getBlockState(pos.below())
                // Carpet only sits on a full solid block below; the break after placing limits
                // each column to one carpet.
                if (!under.isSolidRender(level, pos.below())) continue
                level.setBlockAndUpdate(pos, carpet.defaultBlockState())
                placed++
                break
            }
        }

        // a wall aimed at takes a painting
        val hungForArt = hangWhereAimed(player, level)

        if (placed == 0 && !hungForArt) {
            AbilityManager.reportFailure("there is nothing here to decorate.")
            return false
        }
        level.playSound(null, origin, SoundEvents.WOOL_PLACE, SoundSource.PLAYERS, 1f, 1.2f)
        return true
    }

    private fun hangWhereAimed(player: ServerPlayer, level: ServerLevel): Boolean {
        val hit = player.pick(REACH, 1f, false)
        if (hit.type != HitResult.Type.BLOCK) return false
        val block = hit as BlockHitResult
        // A hit on the top or bottom face has a vertical normal and is rejected.
        if (block.direction.axis == Direction.Axis.Y) return false     // only walls, not the floor

        // The painting goes into the block in front of the hit face.
        val onWall = block.blockPos.relative(block.direction)
        if (!level.getBlockState(onWall).isAir || !level.mayInteract(player, onWall)) return false       // no room to hang, or no building there

        // create yields an empty Optional when no painting variant fits the space, which counts as
        // nothing hung.
        val painting = Painting.create(level, onWall, block.direction).orElse(null) ?: return false
        level.addFreshEntity(painting)
        return true
    }

    /**
     * Builds the vanilla id from the dye name, for example red gives red_carpet, and falls back to
     * white carpet if the registry lacks it.
     */
    private fun carpetFor(color: DyeColor): Block =
        BuiltInRegistries.BLOCK.getOptional(ResourceLocation.withDefaultNamespace("${color.getName()}_carpet"))
            .orElse(Blocks.WHITE_CARPET)
}
