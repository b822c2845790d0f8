package com.prironia.dittohms.effect

import net.minecraft.world.effect.MobEffect
import net.minecraft.world.effect.MobEffectCategory

/**
 * A beneficial status effect that marks an active HM, tinted with its colour from [HMEffects].
 */
class HMIndicatorEffect(color: Int) : MobEffect(MobEffectCategory.BENEFICIAL, color)
