package com.prironia.dittohms.storage

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag

/**
 * bit 域的**不可变值类型**：`LongArray` 的内联封装。
 *
 * - **copy-on-write 变更**：[with] / [toggled] 返回新值、绝不改原数组；
 * - **NBT 读写内嵌于此**：长数组 tag + 旧 `Long` / `Int` 键并读的兼容细节集中一处。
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

    /** 返回清/置后的新 bit 域；负序号或清除超出现有长度的位时原样返回自身。 */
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

    /** 防御性副本，避免调用方原地改掉存储中的数组。 */
    fun copyWords(): LongArray = words.copyOf(words.size)

    companion object {
        val EMPTY = HMBits(LongArray(0))

        /** 拷贝构造：不与入参共享可变数组。 */
        fun of(words: LongArray): HMBits = HMBits(words.copyOf(words.size))

        fun of(words: List<Long>): HMBits = HMBits(words.toLongArray())

        /** NBT 读取：`LongArray` 为主编码，旧档单 `Long` / `Int` 还原为 1 字；皆无即空。 */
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
