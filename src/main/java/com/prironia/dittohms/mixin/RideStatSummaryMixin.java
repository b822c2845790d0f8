/*
 * Adjusts the value returned by Cobblemon's Pokemon.getRideStat, after the original computation,
 * using a multiplier taken from MountBoostClient.
 */
package com.prironia.dittohms.mixin;

import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.stats.RidingStat;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.systems.RenderSystem;
import com.prironia.dittohms.client.MountBoostClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** On the render thread, scales the riding stat by the client's mount boost multiplier for display. */
@Mixin(Pokemon.class)
public abstract class RideStatSummaryMixin {

    @Inject(method = "getRideStat", at = @At("RETURN"), cancellable = true, remap = false)
    private void dittohms$showMountBoost(RidingStyle style, RidingStat stat, CallbackInfoReturnable<Float> cir) {
        // Calls off the render thread get the unscaled value, which keeps the boost out of
        // non-rendering uses of the stat.
        if (!RenderSystem.isOnRenderThread()) {
            return;
        }
        float factor = MountBoostClient.INSTANCE.summaryMultiplier((Pokemon) (Object) this, style, stat);
        // A factor of 1 skips the rewrite. For example, a stat of 2.0 with factor 1.25 is returned
        // as 2.5.
        if (factor != 1f) {
            cir.setReturnValue(cir.getReturnValueF() * factor);
        }
    }
}
