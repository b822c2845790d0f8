package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.projectile.ProjectileUtil
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.EntityHitResult

/**
 * THIEF — steals the main-hand item from the entity the player is looking at
 * (player or mob) and adds it to the player's inventory. Fails when nothing
 * is hit, or the target holds nothing.
 */
object ThiefHandler {

    private const val REACH = 8.0

    fun execute(player: ServerPlayer): Boolean {
        // Excludes the user, spectators and unpickable entities. The ray reaches 8 blocks along
        // the view.
        val hit = ProjectileUtil.getHitResultOnViewVector(
            player,
            { it != player && it.isPickable && !it.isSpectator },
            REACH,
        )
        if (hit !is EntityHitResult) {
            AbilityManager.reportFailure("aim at a creature within reach.")
            return false
        }
        // Only living entities have an equipment slot to read.
        val target = hit.entity as? LivingEntity ?: run {
            AbilityManager.reportFailure("there is nothing there to steal from.")
            return false
        }

        val held = target.getItemBySlot(EquipmentSlot.MAINHAND)
        if (held.isEmpty) {
            AbilityManager.reportFailure("${target.name.string} isn't holding anything.")
            return false
        }

        // The copy keeps the item intact after the target's slot is emptied.
        val stolen = held.copy()
        val name = stolen.hoverName.string
        target.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY)
        // add can store only part of the stack. Whatever is left in `stolen` is then dropped.
        player.inventory.add(stolen)
        if (!stolen.isEmpty) {
            player.drop(stolen, false) // no room for the rest — drop it at the player instead of voiding it
        }

        player.displayClientMessage(Component.literal("§a✦ Stole §f$name§a!"), true)
        return true
    }
}
