package com.prironia.dittohms.interaction

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.level.Level

object HMInteractionHandler {

    /** Right-click handler. Returns true to swallow the interaction. */
    fun onEntityUse(player: Player, level: Level, hand: InteractionHand, entity: Entity): Boolean {
        // Runs only on the server and only for the main hand.
        if (level.isClientSide || hand != InteractionHand.MAIN_HAND) return false
        // Learning requires sneaking while using a held item on a Pokémon.
        if (!player.isShiftKeyDown) return false
        if (entity !is PokemonEntity) return false
        val serverPlayer = player as? ServerPlayer ?: return false
        val stack = player.getItemInHand(hand)
        if (stack.isEmpty) return false

        // Only the path of the species id is kept, so "cobblemon:ditto" becomes "ditto".
        val species = entity.pokemon.species.resourceIdentifier.path

        // Match by held trigger and the Pokémon's species first.
        val ability = DittoAbility.fromTriggerAndSpecies(stack.item, species)
            ?: resolveBySameMove(stack.item, entity)          // otherwise teach by same move
            ?: return false

        // One item is consumed only when teaching succeeds, and not for players with infinite
        // materials. The interaction is swallowed either way.
        if (AbilityManager.teach(serverPlayer, ability, "— taught by ${entity.pokemon.species.name}.")) {
            if (!player.hasInfiniteMaterials()) stack.shrink(1)
        }
        return true
    }

    /**
     * Maps the held trigger to its HM and requires the Pokémon to know a move matching that HM.
     */
    private fun resolveBySameMove(item: Item, entity: PokemonEntity): DittoAbility? {
        // Same-move teaching is turned off entirely by this config flag.
        if (!HMsConfig.global().sameMoveTeachers) return null
        val hm = DittoAbility.fromTrigger(item) ?: return null
        // Any one move in the set is enough. If no move matches, the result is null.
        return hm.takeIf { ab -> entity.pokemon.moveSet.getMoves().any { ab.matchesMoveName(it.name) } }
    }
}
