package com.prironia.dittohms.client

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.ActivatorButton
import com.prironia.dittohms.config.ActivatorItem
import com.prironia.dittohms.item.HMCaseItem
import com.prironia.dittohms.network.HMStatePayload
import com.prironia.dittohms.storage.HMBits
import net.minecraft.world.item.ItemStack

/**
 * What the client knows about your HM abilities, from the latest [HMStatePayload].
 */
object ClientHMState {
    private var learned: HMBits = HMBits.EMPTY
    private var enabled: HMBits = HMBits.EMPTY

    /** ordinal + 1 of the active ability, or 0 when none is. */
    var active = 0
        private set

    /** Which held item (empty hand, HM case or either) counts for the activation click. */
    var activatorItem: ActivatorItem = ActivatorItem.EITHER
        private set

    /** Which mouse button fires the active ability. */
    var activatorButton: ActivatorButton = ActivatorButton.LEFT
        private set

    /** The wheel's disc size, as a percentage, as the server sent it. [ClientPrefs] overrides it
     * once the player has scrolled it by hand. */
    var wheelIconScale: Int = 100
        private set

    private var minLevels: List<Int> = emptyList()
    private var favourites: HMBits = HMBits.EMPTY

    private var powers: List<Int> = emptyList()
    private var hungerCosts: List<Int> = emptyList()
    private var hungerBlocks: List<Int> = emptyList()

    /** Replace everything we know with a fresh push. */
    fun apply(payload: HMStatePayload) {
        learned = HMBits.of(payload.learned)
        enabled = HMBits.of(payload.enabled)
        active = payload.active
        // An ordinal the client doesn't recognise falls back to the default instead of throwing.
        activatorItem = ActivatorItem.entries.getOrElse(payload.activatorItem) { ActivatorItem.EITHER }
        activatorButton =
            ActivatorButton.entries.getOrElse(payload.activatorButton) { ActivatorButton.LEFT }
        wheelIconScale = payload.wheelIconScale
        // Indexed by DittoAbility.ordinal, like the bit sets, so the entry order must match the
        // one the payload was built with.
        minLevels = payload.minLevels
        favourites = HMBits.of(payload.favourites)
        powers = payload.powers
        hungerCosts = payload.hungerCosts
        hungerBlocks = payload.hungerBlocks
    }

    fun isLearned(ability: DittoAbility): Boolean = learned.get(ability.ordinal)

    fun isEnabled(ability: DittoAbility): Boolean = enabled.get(ability.ordinal)

    fun isFavourite(ability: DittoAbility): Boolean = favourites.get(ability.ordinal)

    /** True when at least one ability is marked as a favourite. */
    fun hasFavourites(): Boolean = !favourites.isEmpty()

    /**
     * A list shorter than the entries, including the empty one before the first push, reads as 0
     * for the missing abilities.
     */
    fun power(ability: DittoAbility): Int = powers.getOrElse(ability.ordinal) { 0 }

    /** Hunger cost of this ability: the block charge for a passive, the use cost otherwise. */
    fun hungerCost(ability: DittoAbility): Int =
        if (ability.isPassive) hungerBlocks.getOrElse(ability.ordinal) { 0 }
        else hungerCosts.getOrElse(ability.ordinal) { 0 }

    /** Total hunger cost of the enabled toggle abilities. Drives the hunger overlay. */
    fun blockedHunger(): Int = DittoAbility.TOGGLES.sumOf {
        // Only enabled toggles count. A passive is charged its block cost here, not its use cost.
        if (isEnabled(it)) hungerCost(it) else 0
    }

    /** True while an HM case is held in the main hand. */
    fun wantsFavourites(mainHand: ItemStack): Boolean =
        mainHand.item is HMCaseItem

    /**
     * A missing entry reads as 0, so any non-negative level meets it.
     */
    fun minLevel(ability: DittoAbility): Int = minLevels.getOrElse(ability.ordinal) { 0 }

    /** True when [playerLevel] reaches this ability's minimum level. */
    fun meetsLevel(ability: DittoAbility, playerLevel: Int): Boolean =
        playerLevel >= minLevel(ability)

    /** The active ability, or null when none is. */
    fun activeAbility(): DittoAbility? =
        if (active <= 0) null else DittoAbility.entries.getOrNull(active - 1)

    /**
     * Shifted by one so 0 can mean none. For example, ordinal 2 is active 3.
     */
    fun isActive(ability: DittoAbility): Boolean = active == ability.ordinal + 1

    /**
     * Must restore the same defaults the fields are declared with, so a cleared state matches a
     * fresh one.
     */
    fun clear() {
        learned = HMBits.EMPTY
        enabled = HMBits.EMPTY
        active = 0
        activatorItem = ActivatorItem.EITHER
        activatorButton = ActivatorButton.LEFT
        wheelIconScale = 100
        minLevels = emptyList()
        favourites = HMBits.EMPTY
        powers = emptyList()
        hungerCosts = emptyList()
        hungerBlocks = emptyList()
    }
}
