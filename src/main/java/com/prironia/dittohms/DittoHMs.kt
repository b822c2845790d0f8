package com.prironia.dittohms

import kotlin.jvm.JvmField

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Cobblemon Ditto HMs.
 *
 * Holds the mod's shared logger.
 */
object DittoHMs {
    /**
     * JvmField lets Java code read LOGGER as a field instead of through a getter.
     */
    @JvmField
    val LOGGER: Logger = LoggerFactory.getLogger("Cobblemon Ditto HM")
}
