package com.prironia.dittohms.mixin;

import net.minecraft.client.OptionInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for the raw value of an OptionInstance
 */
@Mixin(OptionInstance.class)
public interface OptionValueAccessor {

    /**
     * Both accessors use the same field. The value is an untyped Object, so writers must store the
     * field's own type.
     */
    @Accessor("value")
    Object dittohms$getRawValue();

    @Accessor("value")
    void dittohms$setRawValue(Object value);
}
