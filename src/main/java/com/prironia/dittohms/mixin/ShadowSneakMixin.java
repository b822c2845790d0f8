/*
 * Makes an entity that ShadowSneak reports as hidden skip block triggers and play no footstep
 * sounds, by hooking two Entity methods at their start. Entities that are not hidden fall through
 * to vanilla behaviour.
 */
package com.prironia.dittohms.mixin;

import com.prironia.dittohms.ability.ShadowSneak;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class ShadowSneakMixin {

    @Inject(method = "isIgnoringBlockTriggers()Z", at = @At("HEAD"), cancellable = true)
    private void dittohms$ignoreTriggers(CallbackInfoReturnable<Boolean> cir) {
        // Answering true reports the entity as ignoring block triggers, whatever vanilla would
        // have decided.
        if (ShadowSneak.INSTANCE.isHidden((Entity) (Object) this)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "playStepSound(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V",
            at = @At("HEAD"), cancellable = true)
    private void dittohms$silentStep(BlockPos pos, BlockState state, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole step sound, so nothing plays for the hidden entity.
        if (ShadowSneak.INSTANCE.isHidden((Entity) (Object) this)) {
            ci.cancel();
        }
    }
}
