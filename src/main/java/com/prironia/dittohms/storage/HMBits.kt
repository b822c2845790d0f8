package com.prironia.dittohms.storage

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

/**
 * An immutable bit field: an inline wrapper around a `LongArray`.
 *
 * - Copy-on-write: [with] / [toggled] return a new value and never change the original array.
 * - NBT reading and writing live here: the long-array tag, and reading old `Long` / `Int` keys too.
 */
@JvmInline
value class HMBits(val words: LongArray) {

    /**
     * Also true for non-empty arrays whose words are all zero, such as after every set bit is
     * cleared.
     */
    fun isEmpty(): Boolean = words.all { it == 0L }

    operator fun get(ordinal: Int): Boolean {
        if (ordinal < 0) return false
        val w = ordinal ushr 6
        return w < words.size && words[w] and (1L shl (ordinal and 63)) != 0L
    }

    /** A new bit field with the bit set or cleared; a negative ordinal, or clearing past the end, returns this. */
    fun with(ordinal: Int, value: Boolean): HMBits {
        if (ordinal < 0) return this
        val w = ordinal ushr 6
        val bit = 1L shl (ordinal and 63)
        // Bits past the last word already read false, so clearing them needs no copy.
        if (!value && w >= words.size) return this
        // Copies even when in range so the original array is never mutated; ordinal 130 gives w=2
        // and bit 2, growing the array to 3 words.
        val grown = if (w < words.size) words.copyOf(words.size) else words.copyOf(w + 1)
        grown[w] = if (value) grown[w] or bit else grown[w] and bit.inv()
        return HMBits(grown)
    }

    fun toggled(ordinal: Int): HMBits = with(ordinal, !get(ordinal))

    /** A defensive copy, so callers cannot change the stored array in place. */
    fun copyWords(): LongArray = words.copyOf(words.size)

    companion object {
        val EMPTY = HMBits(LongArray(0))

        /** Copies [words], so the value shares no mutable array with the caller. */
        fun of(words: LongArray): HMBits = HMBits(words.copyOf(words.size))

        fun of(words: List<Long>): HMBits = HMBits(words.toLongArray())

        /** Reads a `LongArray` tag, or an old single `Long` / `Int` as one word; with neither, [EMPTY]. */
        fun read(tag: CompoundTag, key: String): HMBits = when {
            tag.contains(key, Tag.TAG_LONG_ARRAY.toInt()) -> HMBits(tag.getLongArray(key))
            tag.contains(key, Tag.TAG_LONG.toInt()) -> HMBits(longArrayOf(tag.getLong(key)))
            // An old Int key is widened into a single word without sign extension (bit 31 stays bit 31).
            tag.contains(key, Tag.TAG_INT.toInt()) -> HMBits(longArrayOf(tag.getInt(key).toLong() and 0xFFFFFFFFL))
            else -> EMPTY
        }

        fun write(tag: CompoundTag, key: String, bits: HMBits) {
            tag.putLongArray(key, bits.copyWords())
        }
    }
}
