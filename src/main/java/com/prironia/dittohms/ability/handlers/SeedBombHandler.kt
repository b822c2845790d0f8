package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.entity.SeedProjectile
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_7923

/**
 * 种子炸弹的执行入口。
 */
object SeedBombHandler {

    private const val SPEED = 1.2f
    private const val SPREAD = 0.5f

    /** 爆炸范围缩放：power 除以该值得到 blast。 */
    private const val BLAST_SCALE = 10.0f

    /** 物品 id 包含 "seed" 的视为种子 */
    private fun isSeed(stack: class_1799): Boolean =
        class_7923.field_41178.method_10221(stack.method_7909()).method_12832().contains("seed")

    /** 投出种子炸弹；背包里摸一颗种子。创造模式免耗材并投掷一颗真实种子。 */
    fun execute(player: class_3222): Boolean {
        val seed = takeSeed(player)
        if (seed == null) {
            AbilityManager.reportFailure("you have no seeds to throw.")
            return false
        }
        val level = player.method_51469()
        val cfg = HMsConfig.get(DittoAbility.SEED_BOMB)

        // Power 25 gives blast 2.5; power 0 or below is raised to 1, giving 0.1.
        val proj = SeedProjectile(level!!, player).apply {
            // A fresh one-item stack, so the projectile never holds the inventory stack.
            method_16940(class_1799(seed))
            // 爆炸范围由 power 经 BLAST_SCALE 缩放；power 至少为 1
            blast = cfg.power.coerceAtLeast(1) / BLAST_SCALE
            damage = 0f   // 不带直接伤害
            method_24919(player, player.method_36455(), player.method_36454(), 0f, SPEED, SPREAD)
        }

        level.method_8649(proj)
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14873, class_3419.field_15248, 0.8f, 0.6f)
        return true
    }

    /** 从背包取出一颗种子并消耗一个；创造模式直接给出种子而不消耗。 */
    private fun takeSeed(player: class_3222): class_1792? {
        // Creative players always throw this fixed item and their inventory is left untouched.
        if (player.method_7337()) {
            return class_1802.field_46250
        }
        val size = player.method_31548().method_5439()
        // The first seed stack in slot order is the one used.
        for (i in 0 until size) {
            val stack = player.method_31548().method_5438(i)
            if (isSeed(stack!!)) {
                val item = stack.method_7909()
                // Item is read before shrinking, because shrinking the last seed leaves an empty
                // stack that no longer reports its item.
                stack.method_7934(1)
                return item
            }
        }
        return null
    }
}
