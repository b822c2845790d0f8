package com.prironia.dittohms.item

import net.minecraft.world.item.Item

/**
 * The HM Case: held in the main hand, a click fires the selected HM (see
 * [com.prironia.dittohms.interaction.HMActivation]). It needs nothing of its own.
 */
class HMCaseItem(properties: Properties) : Item(properties)
