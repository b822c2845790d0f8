package com.prironia.dittohms.client

import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import java.util.UUID

/**
 * The skin pool for trainer-ditto: every `.png` found under `textures/entity/trainer_ditto/`.
 * Each trainer-ditto gets one chosen by its UUID, so it stays stable without persisting the choice;
 * files whose name contains "shiny" go into the shiny pool. With no skins found, no skin is returned.
 */
object TrainerSkins {
    private const val DIR = "textures/entity/trainer_ditto"

    private var normal: List<ResourceLocation> = emptyList()
    private var shiny: List<ResourceLocation> = emptyList()
    private var scanned = false

    /** The skin for a trainer-ditto with this UUID/variant, or null if no skins are available. */
    fun forTrader(uuid: UUID, wantShiny: Boolean): ResourceLocation? {
        if (!scanned) scan()
        // A shiny request falls back to the normal pool when no shiny skins exist.
        val pool = if (wantShiny && shiny.isNotEmpty()) shiny else normal
        if (pool.isEmpty()) return null
        // floorMod keeps the index non-negative for negative bits. For example, bits -7 with 3
        // skins gives 2.
        val index = Math.floorMod(uuid.leastSignificantBits, pool.size.toLong()).toInt()
        return pool[index]
    }

    /** Force a rescan on the next lookup. */
    fun invalidate() {
        scanned = false
    }

    private fun scan() {
        // The flag is set before scanning, so an empty result isn't rescanned until invalidate.
        scanned = true
        val full = Minecraft.getInstance().resourceManager
            .listResources(DIR) { it.path.endsWith(".png") }
            .keys
            .sorted() // stable index order, independent of the map's iteration order
        // Only the file name is checked for "shiny", not the directories in the path.
        val (shinySkins, normalSkins) = full.partition {
            it.path.substringAfterLast('/').contains("shiny", ignoreCase = true)
        }
        shiny = shinySkins
        normal = normalSkins
    }
}
