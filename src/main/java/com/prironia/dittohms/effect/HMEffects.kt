/*
 * Keeps two per-ability tables: a fixed map of aura colours written as hex RGB integers, and a
 * mutable map of indicator effect holders that starts empty and is filled through register.
 * Lookups go through get, so asking for an ability before its holder is registered yields null.
 * BY_TOGGLE is public and mutable, so other code can also change it directly.
 */
package com.prironia.dittohms.effect

import com.prironia.dittohms.ability.DittoAbility
import net.minecraft.core.Holder
import net.minecraft.world.effect.MobEffect

/**
 * Which status each active HM is wearing, and the colour of the aura.
 */
object HMEffects {
    /** The aura colour each HM glows with. */
    val COLORS: Map<DittoAbility, Int> = mapOf(
        DittoAbility.HELPING_HAND to 0xE8C39E,
        DittoAbility.LAVA_PLUME to 0xE25822,
        DittoAbility.TAILWIND to 0xB3E5FC,
        DittoAbility.SWIFT to 0xFFF3C4,
        DittoAbility.JUMP to 0x4CAF50,
        DittoAbility.SURF to 0x29B6F6,
        DittoAbility.AGILITY to 0xE2B7F2,
        DittoAbility.DIVE to 0x0089A7,
        DittoAbility.FLASH to 0xFFCA28,
        DittoAbility.MAGNET_RISE to 0xF2D75B,
        DittoAbility.LUCKY_CHANT to 0x8BE08B,
        DittoAbility.ACID_ARMOR to 0x9B59B6,
        DittoAbility.U_TURN to 0xA6B91A,
        DittoAbility.POWDER_SNOW to 0xC9E9F0,
        DittoAbility.SHADOW_SNEAK to 0x5A4A6E,
        DittoAbility.ROCK_CLIMB to 0x8D6E46,
        DittoAbility.MEAN_LOOK to 0x8E44AD,
        DittoAbility.HARDEN to 0x78C8DC,
        DittoAbility.GLIDE to 0xECEFF1,
        DittoAbility.BURNING_BULWARK to 0xE65A1E,
    )

    /** The indicator effect registered for each toggle. */
    val BY_TOGGLE = mutableMapOf<DittoAbility, Holder<MobEffect>>()

    /**
     * Registering an ability that already has a holder replaces the earlier one, since the map
     * keeps one entry per ability.
     */
    fun register(ability: DittoAbility, holder: Holder<MobEffect>) {
        BY_TOGGLE[ability] = holder
    }

    /**
     * Neither falls back to COLORS nor creates an effect; a missing entry comes back as null,
     * which callers must handle.
     */
    fun get(ability: DittoAbility): Holder<MobEffect>? = BY_TOGGLE[ability]
}
