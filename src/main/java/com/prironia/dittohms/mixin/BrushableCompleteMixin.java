package com.prironia.dittohms.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Lets the mod finish brushing a block through the vanilla completion path.
 */
@Mixin(BrushableBlockEntity.class)
public interface BrushableCompleteMixin {

    /**
     * The name must match the vanilla method, or this mixin will not apply.
     */
    @Invoker("brushingCompleted")
    void invokeBrushingCompleted(Player player);
}
