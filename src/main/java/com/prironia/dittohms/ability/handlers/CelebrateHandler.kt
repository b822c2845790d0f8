/*
 * Spawns a burst of firework rockets at random spots around a server player. The rocket count
 * comes from the CELEBRATE config power. Each rocket carries one explosion made by shell, with a
 * random shape from SHAPES and a random colour index. Execution always reports success.
 */
package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import it.unimi.dsi.fastutil.ints.IntArrayList
import net.minecraft.core.component.DataComponents
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.projectile.FireworkRocketEntity
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.component.FireworkExplosion
import net.minecraft.world.item.component.Fireworks

/** Launches a burst of fireworks around the player. */
object CelebrateHandler {
    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        // Clamped so a burst is between 1 and 32 rockets: power 0 gives 1 rocket, and power 100
        // gives 32.
        val n = HMsConfig.get(DittoAbility.CELEBRATE).power.coerceIn(1, 32)
        for (i in 0 until n) {
            // nextDouble is in [0, 1), so subtracting 0.5 and scaling by SPREAD puts each rocket
            // within 1.25 blocks of the player on each horizontal axis.
            val fx = player.x + (level.random.nextDouble() - 0.5) * SPREAD
            val fz = player.z + (level.random.nextDouble() - 0.5) * SPREAD
            val rocket = FireworkRocketEntity(
                level, fx, player.y + LIFT, fz,
                shell(level.random.nextInt(SHAPES.size), level.random.nextInt(16)),
            )
            level.addFreshEntity(rocket)
        }
        return true
    }

    /** A one-star firework of the given shape and colour — small ball, large ball, star or burst. */
    private fun shell(shapeIndex: Int, colorIndex: Int): ItemStack {
        val color = DyeColor.entries[colorIndex % DyeColor.entries.size].fireworkColor
        // The fade colour is the dye seven entries further on, wrapping around. Across 16 dyes,
        // colour index 12 fades to index 3.
        val fade = DyeColor.entries[(colorIndex + 7) % DyeColor.entries.size].fireworkColor
        // The arguments are shape, colours, fade colours, trail on and twinkle off.
        val boom = FireworkExplosion(
            SHAPES[shapeIndex], IntArrayList.of(color), IntArrayList.of(fade), true, false,
        )
        return ItemStack(Items.FIREWORK_ROCKET).also { stack ->
            stack.set(DataComponents.FIREWORKS, Fireworks(1, listOf(boom)))
        }
    }

    private const val LIFT = 2.4
    private const val SPREAD = 2.5

    private val SHAPES = listOf(
        FireworkExplosion.Shape.SMALL_BALL,
        FireworkExplosion.Shape.LARGE_BALL,
        FireworkExplosion.Shape.STAR,
        FireworkExplosion.Shape.BURST,
    )
}
