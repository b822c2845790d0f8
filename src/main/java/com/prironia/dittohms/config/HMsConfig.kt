/*
 * Keeps the global settings and one record per HM in memory, and mirrors them to a properties
 * file. init resets everything to defaults, reads the file (writing it first when it is absent)
 * and fills a record for every HM. get creates a default record lazily for any HM not yet stored,
 * so reads work even before init. set and setGlobal replace the stored record with a copy in which
 * only the non-null arguments change, and save writes the current state in enum order. Missing
 * keys, unparsable numbers and unknown enum names fall back to the defaults from GlobalConfig or
 * the DittoAbility entry.
 */
package com.prironia.dittohms.config

import com.prironia.dittohms.DittoHMs
import com.prironia.dittohms.ability.DittoAbility
import java.io.File
import java.io.FileInputStream
import java.util.EnumMap
import java.util.Properties

/**
 * The mod's settings, persisted to `config/cobblemon_ditto_hms.properties` beside the client's
 * own file. Global keys are the field names; per-HM keys are `<ability id>.<field>`, such as
 * `cut.power`.
 *
 * Changes made through [set] and [setGlobal] stay in memory until [save].
 */
object HMsConfig {
    /** The file the settings are read from and written to. */
    var file: File = File("config/cobblemon_ditto_hms.properties")

    /**
     * These field defaults serve both for a fresh config and for any key that init cannot read.
     */
    data class GlobalConfig(
        val activatorItem: ActivatorItem = ActivatorItem.EITHER,
        val activatorButton: ActivatorButton = ActivatorButton.LEFT,
        val sameMoveTeachers: Boolean = false,
        val wheelIconScale: Int = 100,
        val trainerDittoEnabled: Boolean = true,
        val trainerDittoIntervalTicks: Int = 36000,
        val trainerDittoDespawnTicks: Int = 6000,
        val trainerDittoPerfectIvs: Int = 0,
        val trainerDittoMinLevel: Int = 10,
        val trainerDittoMaxLevel: Int = 30,
        val costOrder: CostOrder = CostOrder.HUNGER_THEN_XP,
        val xpPerHungerPoint: Int = 5,
    )

    /**
     * The record is immutable, so any change replaces the whole record in abilities.
     */
    data class AbilityConfig(
        val enabled: Boolean,
        val power: Int,
        val hungerCost: Int,
        val hungerBlock: Int,
        val cooldownTicks: Int,
        val minLevel: Int,
        val traderWeight: Int,
    )

    private var global = GlobalConfig()
    /**
     * An EnumMap iterates in declaration order. An HM without a record gets one from get.
     */
    private val abilities = EnumMap<DittoAbility, AbilityConfig>(DittoAbility::class.java)

    fun global(): GlobalConfig = global

    /**
     * getOrPut stores the default record, so later set calls build on it. Before init, this
     * returns the entry's own numbers.
     */
    operator fun get(ability: DittoAbility): AbilityConfig = abilities.getOrPut(ability) { defaults(ability) }

    fun set(
        ability: DittoAbility,
        enabled: Boolean? = null,
        power: Int? = null,
        hungerCost: Int? = null,
        hungerBlock: Int? = null,
        cooldownTicks: Int? = null,
        minLevel: Int? = null,
        traderWeight: Int? = null,
    ) {
        // Going through get means the first set on an HM merges into its enum defaults. For
        // example, set(CUT, power = 32) keeps enabled true and cooldownTicks 20.
        val old = get(ability)
        abilities[ability] = AbilityConfig(
            enabled = enabled ?: old.enabled,
            power = power ?: old.power,
            hungerCost = hungerCost ?: old.hungerCost,
            hungerBlock = hungerBlock ?: old.hungerBlock,
            cooldownTicks = cooldownTicks ?: old.cooldownTicks,
            minLevel = minLevel ?: old.minLevel,
            traderWeight = traderWeight ?: old.traderWeight,
        )
    }

    fun setGlobal(
        activatorItem: ActivatorItem? = null,
        activatorButton: ActivatorButton? = null,
        sameMoveTeachers: Boolean? = null,
        wheelIconScale: Int? = null,
        trainerDittoEnabled: Boolean? = null,
        trainerDittoIntervalTicks: Int? = null,
        trainerDittoDespawnTicks: Int? = null,
        trainerDittoPerfectIvs: Int? = null,
        trainerDittoMinLevel: Int? = null,
        trainerDittoMaxLevel: Int? = null,
        costOrder: CostOrder? = null,
        xpPerHungerPoint: Int? = null,
    ) {
        val old = global
        global = GlobalConfig(
            activatorItem = activatorItem ?: old.activatorItem,
            activatorButton = activatorButton ?: old.activatorButton,
            sameMoveTeachers = sameMoveTeachers ?: old.sameMoveTeachers,
            wheelIconScale = wheelIconScale ?: old.wheelIconScale,
            trainerDittoEnabled = trainerDittoEnabled ?: old.trainerDittoEnabled,
            trainerDittoIntervalTicks = trainerDittoIntervalTicks ?: old.trainerDittoIntervalTicks,
            trainerDittoDespawnTicks = trainerDittoDespawnTicks ?: old.trainerDittoDespawnTicks,
            trainerDittoPerfectIvs = trainerDittoPerfectIvs ?: old.trainerDittoPerfectIvs,
            trainerDittoMinLevel = trainerDittoMinLevel ?: old.trainerDittoMinLevel,
            trainerDittoMaxLevel = trainerDittoMaxLevel ?: old.trainerDittoMaxLevel,
            costOrder = costOrder ?: old.costOrder,
            xpPerHungerPoint = xpPerHungerPoint ?: old.xpPerHungerPoint,
        )
    }

    /** Loads [file]; a missing file is written with the defaults. A missing or bad value keeps its default. */
    fun init() {
        // Resetting first drops any unsaved set changes. It also means a failed read below leaves
        // the defaults in place rather than the previous values.
        global = GlobalConfig()
        abilities.clear()
        if (!file.exists()) {
            // save reads every HM through get, so the new file lists all of them with their
            // default values.
            save()
            return
        }
        val props = Properties()
        try {
            // use closes the stream whether or not load throws.
            FileInputStream(file).use { props.load(it) }
        } catch (e: Exception) {
            DittoHMs.LOGGER.warn("Could not read {}, using the defaults", file, e)
            // Returning here leaves abilities empty, and get then fills each HM with its defaults
            // on demand.
            return
        }
        val d = GlobalConfig()
        global = GlobalConfig(
            activatorItem = props.enum("activatorItem", d.activatorItem),
            activatorButton = props.enum("activatorButton", d.activatorButton),
            sameMoveTeachers = props.bool("sameMoveTeachers", d.sameMoveTeachers),
            wheelIconScale = props.int("wheelIconScale", d.wheelIconScale),
            trainerDittoEnabled = props.bool("trainerDittoEnabled", d.trainerDittoEnabled),
            trainerDittoIntervalTicks = props.int("trainerDittoIntervalTicks", d.trainerDittoIntervalTicks),
            trainerDittoDespawnTicks = props.int("trainerDittoDespawnTicks", d.trainerDittoDespawnTicks),
            trainerDittoPerfectIvs = props.int("trainerDittoPerfectIvs", d.trainerDittoPerfectIvs),
            trainerDittoMinLevel = props.int("trainerDittoMinLevel", d.trainerDittoMinLevel),
            trainerDittoMaxLevel = props.int("trainerDittoMaxLevel", d.trainerDittoMaxLevel),
            costOrder = props.enum("costOrder", d.costOrder),
            xpPerHungerPoint = props.int("xpPerHungerPoint", d.xpPerHungerPoint),
        )
        // Every entry gets a record, so an HM missing from an older file takes its enum defaults.
        // Keys whose id matches no entry are ignored.
        for (ability in DittoAbility.entries) {
            val a = defaults(ability)
            val k = ability.id
            abilities[ability] = AbilityConfig(
                enabled = props.bool("$k.enabled", a.enabled),
                power = props.int("$k.power", a.power),
                hungerCost = props.int("$k.hungerCost", a.hungerCost),
                hungerBlock = props.int("$k.hungerBlock", a.hungerBlock),
                cooldownTicks = props.int("$k.cooldownTicks", a.cooldownTicks),
                minLevel = props.int("$k.minLevel", a.minLevel),
                traderWeight = props.int("$k.traderWeight", a.traderWeight),
            )
        }
    }

    /** Writes every setting to [file]. A failed write is logged; the values still apply in memory. */
    fun save() {
        val g = global
        // The text is rebuilt from the current state, so comments or unknown keys added to the
        // file by hand are not kept.
        val text = buildString {
            appendLine("# Cobblemon Ditto HMs — server settings. A missing or bad value falls back to its default.")
            appendLine("activatorItem=${g.activatorItem.name}")
            appendLine("activatorButton=${g.activatorButton.name}")
            appendLine("sameMoveTeachers=${g.sameMoveTeachers}")
            appendLine("wheelIconScale=${g.wheelIconScale}")
            appendLine("trainerDittoEnabled=${g.trainerDittoEnabled}")
            appendLine("trainerDittoIntervalTicks=${g.trainerDittoIntervalTicks}")
            appendLine("trainerDittoDespawnTicks=${g.trainerDittoDespawnTicks}")
            appendLine("trainerDittoPerfectIvs=${g.trainerDittoPerfectIvs}")
            appendLine("trainerDittoMinLevel=${g.trainerDittoMinLevel}")
            appendLine("trainerDittoMaxLevel=${g.trainerDittoMaxLevel}")
            appendLine("costOrder=${g.costOrder.name}")
            appendLine("xpPerHungerPoint=${g.xpPerHungerPoint}")
            for (ability in DittoAbility.entries) {
                // get stores a default record for any HM not yet present.
                val a = get(ability)
                val k = ability.id
                appendLine()
                appendLine("# ${ability.displayName}")
                appendLine("$k.enabled=${a.enabled}")
                appendLine("$k.power=${a.power}")
                appendLine("$k.hungerCost=${a.hungerCost}")
                appendLine("$k.hungerBlock=${a.hungerBlock}")
                appendLine("$k.cooldownTicks=${a.cooldownTicks}")
                appendLine("$k.minLevel=${a.minLevel}")
                appendLine("$k.traderWeight=${a.traderWeight}")
            }
        }
        try {
            // parentFile is null for a bare file name. Otherwise the directory is created if
            // needed.
            file.parentFile?.mkdirs()
            file.writeText(text, Charsets.UTF_8)
        } catch (e: Exception) {
            DittoHMs.LOGGER.warn("Could not write {}", file, e)
        }
    }

    /**
     * Every HM starts enabled, and the other numbers come from the entry's default fields.
     */
    private fun defaults(ability: DittoAbility) = AbilityConfig(
        enabled = true,
        power = ability.defaultPower,
        hungerCost = ability.defaultHungerCost,
        hungerBlock = ability.defaultHungerBlock,
        cooldownTicks = ability.defaultCooldownTicks,
        minLevel = ability.defaultMinLevel,
        traderWeight = ability.defaultTraderWeight,
    )

    /**
     * The value is trimmed first, so " 32 " reads as 32, while "32.5" or an empty value falls back
     * to the default.
     */
    private fun Properties.int(key: String, default: Int): Int =
        getProperty(key)?.trim()?.toIntOrNull() ?: default

    /**
     * Matching ignores case, so "TRUE" reads as true. Values such as "yes" or "1" fall back to the
     * default.
     */
    private fun Properties.bool(key: String, default: Boolean): Boolean =
        when (getProperty(key)?.trim()?.lowercase()) {
            "true" -> true
            "false" -> false
            else -> default
        }

    /**
     * reified lets enumValues list the constants of E at the call site. "left" matches LEFT, and
     * an unknown name returns the default.
     */
    private inline fun <reified E : Enum<E>> Properties.enum(key: String, default: E): E {
        val value = getProperty(key)?.trim() ?: return default
        return enumValues<E>().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: default
    }
}
