package com.prironia.dittohms.item

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResultHolder
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level

/**
 * An HM disc holding one [ability]. Right-clicking teaches it and uses the disc up (not in
 * creative); the left-click that fires a learned disc is [com.prironia.dittohms.interaction.HMActivation.handle].
 */
class HMDiscItem(val ability: DittoAbility, properties: Properties) : Item(properties) {

    override fun use(level: Level, player: Player, hand: InteractionHand): InteractionResultHolder<ItemStack> {
        val stack = player.getItemInHand(hand)
        // Teaching happens on the server; the client's copy of the click does nothing.
        if (player !is ServerPlayer) return InteractionResultHolder.pass(stack)
        if (!AbilityManager.teach(player, ability, "— learned from the disc.")) return InteractionResultHolder.fail(stack)
        if (!player.hasInfiniteMaterials()) stack.shrink(1)
        return InteractionResultHolder.consume(stack)
    }
}
