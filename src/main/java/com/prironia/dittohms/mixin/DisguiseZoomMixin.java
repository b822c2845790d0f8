/*
 * Hooks Camera.getMaxZoom and multiplies the distance vanilla computed by the zoom scale from
 * DisguiseCamera.
 */
package com.prironia.dittohms.mixin;

import com.prironia.dittohms.client.DisguiseCamera;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Camera.class)
public abstract class DisguiseZoomMixin {

    @Inject(method = "getMaxZoom(F)F", at = @At("RETURN"), cancellable = true)
    private void dittohms$roomForTheCostume(float distance, CallbackInfoReturnable<Float> cir) {
        float scale = DisguiseCamera.INSTANCE.zoomScale();
        // A scale of exactly 1 leaves vanilla's value untouched. For example, vanilla 4.0 with
        // scale 1.5 returns 6.0.
        if (scale != 1.0f) {
            cir.setReturnValue(cir.getReturnValueF() * scale);
        }
    }
}
