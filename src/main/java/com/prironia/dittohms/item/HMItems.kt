package com.prironia.dittohms.item

import com.prironia.dittohms.ability.DittoAbility
import net.minecraft.world.item.Item

/**
 * The mod's items: the HM Case (`hm_case`) and one disc per HM (`hm_<ability id>`), under the mod
 * id. They are made on first use of [ALL], which the loader's entry reads while registering them.
 */
object HMItems {
    /** Path → item, the Case first, then the discs in [DittoAbility] order. */
    val ALL: Map<String, Item> by lazy {
        val items = LinkedHashMap<String, Item>()
        items["hm_case"] = HMCaseItem(Item.Properties().stacksTo(1))
        for (ability in DittoAbility.entries) {
            items["hm_${ability.id}"] = HMDiscItem(ability, Item.Properties().stacksTo(16))
        }
        items
    }

    val CASE: Item get() = ALL.getValue("hm_case")

    /** The disc of this HM. */
    fun forAbility(ability: DittoAbility): Item? = ALL["hm_${ability.id}"]
}
