package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.alpha.AlphaAbility
import net.minecraft.server.level.ServerPlayer

/**
 * Simulative **Alpha**: delegates to [AlphaAbility], run outside of battle.
 */
internal object CalmMindHandler {
    /**
     * Result is AlphaAbility's own; this object adds only the out-of-battle flag.
     */
    fun execute(player: ServerPlayer): Boolean = AlphaAbility.run(player, battle = false)
}
