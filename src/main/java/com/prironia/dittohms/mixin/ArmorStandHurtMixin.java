package com.prironia.dittohms.mixin;

import com.prironia.dittohms.ability.handlers.SubstituteHandler;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ArmorStand.class)
public abstract class ArmorStandHurtMixin {

    /**
     * The stand's own hurt posts no incoming-damage event, so a decoy's hits are caught here; a hit
     * its pool takes is refused. Only the server keeps decoys' pools.
     */
    @Inject(method = "hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z", at = @At("HEAD"), cancellable = true)
    private void dittohms$decoySoak(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        ArmorStand stand = (ArmorStand) (Object) this;
        if (!stand.level().isClientSide && SubstituteHandler.INSTANCE.onHit(stand, amount)) {
            cir.setReturnValue(false);
        }
    }
}
