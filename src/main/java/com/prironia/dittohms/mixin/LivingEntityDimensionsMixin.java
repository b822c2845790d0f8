/*
 * Replaces a living entity's dimensions with the ones DisguiseShape supplies for it, whenever it
 * supplies any, before vanilla computes them from the pose.
 */
package com.prironia.dittohms.mixin;

import com.prironia.dittohms.disguise.DisguiseShape;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityDimensionsMixin {

    @Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
    private void dittohms$disguiseDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        EntityDimensions disguised = DisguiseShape.INSTANCE.forEntity((Entity) (Object) this);
        // Null means no disguise applies, so vanilla's pose-based dimensions are used; otherwise
        // the pose argument is ignored entirely.
        if (disguised != null) {
            cir.setReturnValue(disguised);
        }
    }
}
