package com.prironia.dittohms.client

import java.io.File
import java.io.FileInputStream
import java.util.Properties

/**
 * Per-client settings, persisted to `config/cobblemon_ditto_hms_client.properties`, separate from
 * the server's config.
 */
object ClientPrefs {
    /** The file the settings are read from and written to. */
    var file: File = File("config/cobblemon_ditto_hms_client.properties")

    /** Key of the one per-client value: how big the wheel's discs are, as a percentage. */
    private const val KEY_ICON_SCALE = "wheelIconScale"

    /** Bounds the wheel's disc size is clamped to. */
    const val MIN_SCALE = 50
    const val MAX_SCALE = 400

    /**
     * Null until the player scrolls or the file holds a valid value. While null, the server's
     * scale is used.
     */
    private var iconScale: Int? = null
    private var loaded = false

    /** The disc size to render the wheel at. The server's value until the player has scrolled one
     * by hand. */
    fun wheelIconScale(): Int {
        ensureLoaded()
        return iconScale ?: ClientHMState.wheelIconScale
    }

    /**
     * Steps the wheel's disc size by [delta] percentage points, clamping to [[MIN_SCALE]…
     * [MAX_SCALE]], and persists the result.
     *
     * Returns the new scale.
     */
    fun adjustWheelIconScale(delta: Int): Int {
        ensureLoaded()
        // Example: 380 + 50 is clamped to 400.
        val updated = (wheelIconScale() + delta).coerceIn(MIN_SCALE, MAX_SCALE)
        // Write the file only when the value actually changes.
        if (updated != iconScale) {
            // The first scroll always saves, because iconScale is still null. This pins the scale
            // even when it equals the server's.
            iconScale = updated
            save()
        }
        return updated
    }

    private fun ensureLoaded() {
        if (loaded) return
        // Set before reading, so a missing or unreadable file is tried only once per run rather
        // than on every call.
        loaded = true
        if (!file.exists()) return
        runCatching {
            val props = Properties()
            FileInputStream(file).use { props.load(it) }
            // A non-numeric value is ignored. An out-of-range one is clamped, for example 1000
            // becomes 400.
            iconScale = props.getProperty(KEY_ICON_SCALE)?.toIntOrNull()?.coerceIn(MIN_SCALE, MAX_SCALE)
        }
    }

    private fun save() {
        // Write failures are swallowed. The new scale still applies in memory for this run.
        runCatching {
            file.parentFile?.mkdirs()
            file.writeText(
                buildString {
                    appendLine("# Cobblemon Ditto HMs — per-client settings.")
                    appendLine("# Scroll on the HM wheel to resize its discs; this is where that lands.")
                    iconScale?.let { appendLine("$KEY_ICON_SCALE=$it") }
                },
                Charsets.UTF_8,
            )
        }
    }
}
