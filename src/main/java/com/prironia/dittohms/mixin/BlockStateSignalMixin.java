/*
 * Redirects the redstone signal lookup of every block state: each query first asks ChargeHandler
 * about the position and, when it answers yes, returns 15 at once, so the original getSignal never
 * runs; otherwise the game's own calculation proceeds unchanged.
 */
package com.prironia.dittohms.mixin;

import com.prironia.dittohms.ability.handlers.ChargeHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targeting BlockStateBase covers the states of every block at once, not one block class.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateSignalMixin {

    /** A charged position gives full redstone power to every side. */
    @Inject(method = "getSignal(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;)I",
            at = @At("HEAD"), cancellable = true)
    private void dittohms$chargedSignal(BlockGetter level, BlockPos pos, Direction direction, CallbackInfoReturnable<Integer> cir) {
        // Neither the direction nor the side of the BlockGetter is checked, so a charged position
        // answers the same for every face and every caller.
        if (ChargeHandler.INSTANCE.isCharged(level, pos)) {
            // 15 is the highest redstone signal strength; setting a return value also cancels the
            // original method.
            cir.setReturnValue(15);
        }
    }
}
