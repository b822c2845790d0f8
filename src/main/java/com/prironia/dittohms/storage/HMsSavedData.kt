/*
 * Keeps server-wide, per-player progress for HM moves and a trader: learned, enabled-passive and
 * favourite bit sets, the active HM, several per-player flags, a global next-spawn time, and
 * trader stock rows keyed by trader and player. Mutators call setDirty so the world's data storage
 * writes the object out on its next save. save turns each collection into its own named NBT
 * section, and load rebuilds them, skipping keys that do not parse as UUIDs. One instance is
 * shared through get, which stores it in the overworld's data storage.
 */
package com.prironia.dittohms.storage

import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.StringTag
import net.minecraft.nbt.Tag
import net.minecraft.server.MinecraftServer
import net.minecraft.util.datafix.DataFixTypes
import net.minecraft.world.level.saveddata.SavedData
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.UUID

class HMsSavedData private constructor(
    private val learned: MutableMap<UUID, HMBits> = LinkedHashMap(),
    private val enabled: MutableMap<UUID, HMBits> = LinkedHashMap(),
    // Stores ordinal + 1 so that 0 means "no active HM".
    private val active: MutableMap<UUID, Int> = LinkedHashMap(),
    private val traderCaught: MutableSet<UUID> = LinkedHashSet(),
    private val freeDiscTaken: MutableSet<UUID> = LinkedHashSet(),
    private val traderDefeated: MutableSet<UUID> = LinkedHashSet(),
    private var nextTraderSpawnAt: Long = 0L,
    private val traderStock: MutableMap<String, StockRow> = LinkedHashMap(),
    private val favourites: MutableMap<UUID, HMBits> = LinkedHashMap(),
    private val protectOwed: MutableSet<UUID> = LinkedHashSet(),
) : SavedData() {

    fun isProtectOwed(uuid: UUID): Boolean = uuid in protectOwed

    fun markProtectOwed(uuid: UUID) {
        // setDirty runs only when the set actually changed, so repeated marks do not force a save.
        if (protectOwed.add(uuid)) setDirty()
    }

    fun clearProtectOwed(uuid: UUID) {
        if (protectOwed.remove(uuid)) setDirty()
    }

    fun hasCaughtTrader(uuid: UUID) = uuid in traderCaught
    fun markTraderCaught(uuid: UUID) {
        if (traderCaught.add(uuid)) setDirty()
    }

    /**
     * Resets the player's whole trader progress: caught, free disc and defeated are cleared
     * together.
     */
    fun clearTraderCaught(uuid: UUID) {
        if (traderCaught.remove(uuid)) setDirty()
        if (freeDiscTaken.remove(uuid)) setDirty()
        if (traderDefeated.remove(uuid)) setDirty()
    }

    fun hasDefeatedTrader(uuid: UUID) = uuid in traderDefeated
    /**
     * Returns true only the first time for a player, so a caller can run one-time reward logic on
     * that result.
     */
    fun markTraderDefeated(uuid: UUID): Boolean {
        val added = traderDefeated.add(uuid)
        if (added) setDirty()
        return added
    }

    fun hasTakenFreeDisc(uuid: UUID) = uuid in freeDiscTaken
    fun markFreeDiscTaken(uuid: UUID) {
        if (freeDiscTaken.add(uuid)) setDirty()
    }

    fun nextTraderSpawn() = nextTraderSpawnAt

    fun setNextTraderSpawn(gameTime: Long) {
        // An unchanged time returns early without marking the data dirty.
        if (nextTraderSpawnAt == gameTime) return

        nextTraderSpawnAt = gameTime
        setDirty()
    }

    /**
     * The same "trader|player" string is the NBT key in save, and load keeps it as-is without
     * parsing it back.
     */
    private fun stockKey(trader: UUID, player: UUID) = "$trader|$player"

    // Stock is kept per trader and per player.
    fun stockFor(trader: UUID, player: UUID): IntArray? = traderStock[stockKey(trader, player)]?.ordinals

    /**
     * Replacing a row resets every sold flag to 0 and restamps it with gameTime, which is what
     * pruneTraderStock ages against.
     */
    fun putTraderStock(trader: UUID, player: UUID, ordinals: IntArray, gameTime: Long) {
        traderStock[stockKey(trader, player)] = StockRow(ordinals, soldMask = 0, stamp = gameTime)

        setDirty()
    }

    fun isTraderOfferSold(trader: UUID, player: UUID, slot: Int): Boolean {
        val row = traderStock[stockKey(trader, player)] ?: return false

        // Each slot is one bit of soldMask, e.g. slot 2 tests bit value 4; because Int shifts use
        // only the low 5 bits, only slots 0 to 31 get distinct bits.
        return row.soldMask and (1 shl slot) != 0
    }

    fun markTraderOfferSold(trader: UUID, player: UUID, slot: Int) {
        // Without a stock row there is nothing to mark, and a slot that is already sold leaves the
        // data clean.
        val row = traderStock[stockKey(trader, player)] ?: return

        val updated = row.soldMask or (1 shl slot)
        if (updated == row.soldMask) return

        row.soldMask = updated
        setDirty()
    }

    fun pruneTraderStock(gameTime: Long, maxAge: Long) {
        // Rows older than maxAge, or stamped in the future, are dropped.
        val stale = traderStock.filterValues { gameTime - it.stamp !in 0L..maxAge }.keys.toList()
        // Keys are collected first so the map is not changed while it is being filtered, and
        // setDirty runs only if something was removed.
        if (stale.isEmpty()) return

        stale.forEach(traderStock::remove)

        setDirty()
    }

    fun favouritesMask(uuid: UUID): LongArray = favourites.bitsOf(uuid).copyWords()

    fun isFavourite(uuid: UUID, ordinal: Int): Boolean = favourites.bitsOf(uuid)[ordinal]

    /**
     * The toggled bits are stored back for the player, and the new state of that ordinal is
     * returned.
     */
    fun toggleFavourite(uuid: UUID, ordinal: Int): Boolean {
        val toggled = favourites.bitsOf(uuid).toggled(ordinal)
        favourites[uuid] = toggled

        setDirty()

        return toggled[ordinal]
    }

    /**
     * Returns the encoded value, not the ordinal, so ordinal 3 reads back as 4 and callers must
     * subtract 1.
     */
    fun getActive(uuid: UUID) = active.getOrDefault(uuid, 0)

    /**
     * Clearing to null removes the entry, so the map only holds players with an active HM, and an
     * unchanged value returns before setDirty.
     */
    fun setActive(uuid: UUID, ordinal: Int?) {
        val v = if (ordinal == null) 0 else ordinal + 1

        val current = active.getOrDefault(uuid, 0)
        if (current == v) return

        if (v == 0) {
            active.remove(uuid)
        } else {
            active[uuid] = v
        }

        setDirty()
    }

    /**
     * Players with no entry read as HMBits.EMPTY, so queries never need null handling.
     */
    private fun Map<UUID, HMBits>.bitsOf(uuid: UUID): HMBits = this[uuid] ?: HMBits.EMPTY

    fun learnedMask(uuid: UUID) = learned.bitsOf(uuid).copyWords()
    fun enabledMask(uuid: UUID) = enabled.bitsOf(uuid).copyWords()

    fun isLearned(uuid: UUID, ordinal: Int) = learned.bitsOf(uuid)[ordinal]

    /**
     * Unlike the flag setters, learn and forget mark the data dirty even when the bit already had
     * that value.
     */
    fun learn(uuid: UUID, ordinal: Int) {
        learned[uuid] = learned.bitsOf(uuid).with(ordinal, true)

        setDirty()
    }

    fun forget(uuid: UUID, ordinal: Int) {
        learned[uuid] = learned.bitsOf(uuid).with(ordinal, false)

        setDirty()
    }

    fun isPassiveEnabled(uuid: UUID, ordinal: Int) = enabled.bitsOf(uuid)[ordinal]

    fun setPassiveEnabled(uuid: UUID, ordinal: Int, value: Boolean) {
        enabled[uuid] = enabled.bitsOf(uuid).with(ordinal, value)

        setDirty()
    }

    fun togglePassive(uuid: UUID, ordinal: Int): Boolean {
        val toggled = enabled.bitsOf(uuid).toggled(ordinal)
        enabled[uuid] = toggled

        setDirty()

        return toggled[ordinal]
    }

    override fun save(tag: CompoundTag, registries: HolderLookup.Provider): CompoundTag {
        val learnedTag = CompoundTag()
        learned.forEach { (uuid, bits) ->
            HMBits.write(learnedTag, uuid.toString(), bits)
        }
        tag.put("learned", learnedTag)

        val enabledTag = CompoundTag()
        enabled.forEach { (uuid, bits) ->
            HMBits.write(enabledTag, uuid.toString(), bits)
        }
        tag.put("enabled", enabledTag)

        val activeTag = CompoundTag()
        // The encoded ordinal + 1 value is written directly, and load reads it back unchanged.
        active.forEach { (uuid, ordinal) -> activeTag.putInt(uuid.toString(), ordinal) }
        tag.put("active", activeTag)

        val favouritesTag = CompoundTag()
        favourites.forEach { (uuid, bits) ->
            HMBits.write(favouritesTag, uuid.toString(), bits)
        }
        tag.put("favourites", favouritesTag)

        // Each UUID set is saved as a list of UUID strings, in insertion order.
        tag.put("traderCaught", uuidList(traderCaught))
        tag.put("freeDiscTaken", uuidList(freeDiscTaken))
        tag.put("traderDefeated", uuidList(traderDefeated))
        tag.put("protectOwed", uuidList(protectOwed))
        tag.putLong("nextTraderSpawn", nextTraderSpawnAt)

        val stockTag = CompoundTag()
        traderStock.forEach { (key, row) ->
            stockTag.put(key, CompoundTag().apply {
                putIntArray("hms", row.ordinals)
                putInt("sold", row.soldMask)
                putLong("at", row.stamp)
            })
        }
        tag.put("traderStock", stockTag)

        return tag
    }

    private fun uuidList(set: Set<UUID>) = ListTag().apply { set.forEach { add(StringTag.valueOf(it.toString())) } }

    companion object {
        /**
         * The factory makes an empty instance for a world with no saved file and uses load for an
         * existing one.
         */
        private val FACTORY = Factory({ HMsSavedData() }, ::load, DataFixTypes.SAVED_DATA_RANDOM_SEQUENCES)

        private fun load(tag: CompoundTag, provider: HolderLookup.Provider): HMsSavedData {
            // Entries whose key is not a valid UUID are skipped.
            fun readBits(key: String): MutableMap<UUID, HMBits> {
                val out = LinkedHashMap<UUID, HMBits>()
                // A missing section gives an empty compound, so older saves load with empty maps
                // rather than failing.
                val section = tag.getCompound(key)

                section.allKeys.forEach { k ->
                    val uuid = runCatching { UUID.fromString(k) }.getOrNull() ?: return@forEach
                    val bits = HMBits.read(section, k)
                    // Empty bit sets are not kept, so players whose bits were all cleared
                    // disappear from the map on reload.
                    if (!bits.isEmpty()) out[uuid] = bits
                }

                return out
            }

            fun readUuids(key: String): MutableSet<UUID> {
                val out = LinkedHashSet<UUID>()
                // Entries are requested as string tags, and any entry that does not parse as a
                // UUID is skipped.
                val list = tag.getList(key, Tag.TAG_STRING.toInt())

                for (i in 0 until list.size) {
                    runCatching { UUID.fromString(list.getString(i)) }.getOrNull()?.let(out::add)
                }

                return out
            }

            val activeTag = tag.getCompound("active")
            val active = LinkedHashMap<UUID, Int>()

            activeTag.allKeys.forEach { k ->
                runCatching { UUID.fromString(k) }.getOrNull()?.let { uuid ->
                    active[uuid] = activeTag.getInt(k)
                }
            }

            val stockTag = tag.getCompound("traderStock")

            val stock = LinkedHashMap<String, StockRow>()
            stockTag.allKeys.forEach { key ->
                val row = stockTag.getCompound(key)
                val all = row.getIntArray("hms")
                // Rows with no ordinals are dropped, and a missing "sold" or "at" reads as 0.
                if (all.isEmpty()) return@forEach

                stock[key] = StockRow(all, row.getInt("sold"), row.getLong("at"))
            }

            return HMsSavedData(
                readBits("learned"),
                readBits("enabled"),
                active,
                readUuids("traderCaught"),
                readUuids("freeDiscTaken"),
                readUuids("traderDefeated"),
                tag.getLong("nextTraderSpawn"),
                stock,
                readBits("favourites"),
                readUuids("protectOwed"),
            )
        }

        /**
         * The first call loads or creates the instance under "ditto_hms", and later calls return
         * the cached one; it is held on the overworld so every dimension shares it.
         */
        fun get(server: MinecraftServer): HMsSavedData =
            server.overworld().dataStorage.computeIfAbsent(FACTORY, "ditto_hms")
    }
}
