/*
 * Defines a fixed set of type constants, each carrying a display name and a six-hex-digit color
 * value with no alpha digits.
 */
package com.prironia.dittohms.ability

/**
 * The eighteen standard elemental types, with their display names and
 * colors.
 */
enum class HMType(val displayName: String, val color: Int) {
    /**
     * Declaration order sets ordinals from NORMAL at 0 to FAIRY at 17, so reordering entries
     * changes every ordinal.
     */
    NORMAL("Normal", 0xA8A77A),
    FIRE("Fire", 0xEE8130),
    WATER("Water", 0x6390F0),
    ELECTRIC("Electric", 0xF7D02C),
    GRASS("Grass", 0x7AC74C),
    ICE("Ice", 0x96D9D6),
    FIGHTING("Fighting", 0xC22E28),
    POISON("Poison", 0xA33EA1),
    GROUND("Ground", 0xE2BF65),
    FLYING("Flying", 0xA98FF3),
    PSYCHIC("Psychic", 0xF95587),
    BUG("Bug", 0xA6B91A),
    ROCK("Rock", 0xB6A136),
    GHOST("Ghost", 0x735797),
    DRAGON("Dragon", 0x6F35FC),
    DARK("Dark", 0x705746),
    STEEL("Steel", 0xB7B7CE),
    FAIRY("Fairy", 0xD685AD),
}
