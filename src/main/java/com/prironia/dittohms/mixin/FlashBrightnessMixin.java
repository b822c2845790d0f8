package com.prironia.dittohms.mixin;

import com.prironia.dittohms.ability.DittoAbility;
import com.prironia.dittohms.client.ClientHMState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LightTexture.class)
public abstract class FlashBrightnessMixin {

    /** Gamma value preserved for this render frame so it can be restored on RETURN. */
    @Unique
    private Object dittohms$gammaBefore = null;

    @Unique
    private static final double DITTOHMS$FLASH_GAMMA = 15D;

    /** Flash counts only when it is both learned and switched on. */
    @Unique
    private static boolean dittohms$flashOn() {
        return ClientHMState.INSTANCE.isLearned(DittoAbility.FLASH)
            && ClientHMState.INSTANCE.isEnabled(DittoAbility.FLASH);
    }

    /** While Flash is active, pin gamma to the flash value during the texture rebuild. */
    @Inject(method = "updateLightTexture(F)V", at = @At("HEAD"))
    private void dittohms$openTheBlend(float partialTick, CallbackInfo ci) {
        // Cleared on every call so a value left over from an earlier frame is never restored.
        dittohms$gammaBefore = null;
        if (!dittohms$flashOn()) {
            return;
        }
        // Writing the field directly skips OptionInstance.set and its value checks, so the flash
        // gamma can be stored as is.
        var gamma = (OptionValueAccessor) Minecraft.getInstance().options.gamma();
        dittohms$gammaBefore = gamma.dittohms$getRawValue();
        gamma.dittohms$setRawValue(DITTOHMS$FLASH_GAMMA);
    }

    /** Restore gamma after the texture is built. */
    @Inject(method = "updateLightTexture(F)V", at = @At("RETURN"))
    private void dittohms$giveItBack(float partialTick, CallbackInfo ci) {
        // Null means the HEAD hook left gamma alone, so there is nothing to restore.
        if (dittohms$gammaBefore == null) {
            return;
        }
        ((OptionValueAccessor) Minecraft.getInstance().options.gamma()).dittohms$setRawValue(dittohms$gammaBefore);
        // Cleared so a later RETURN cannot restore this value a second time.
        dittohms$gammaBefore = null;
    }

    /** Force notGamma to return 1.0 while Flash is active. */
    @Inject(method = "notGamma(F)F", at = @At("HEAD"), cancellable = true)
    private void dittohms$fullBright(float value, CallbackInfoReturnable<Float> cir) {
        // Returns 1.0 whatever the input, and only while Flash is both learned and enabled.
        if (dittohms$flashOn()) {
            cir.setReturnValue(1.0f);
        }
    }
}
