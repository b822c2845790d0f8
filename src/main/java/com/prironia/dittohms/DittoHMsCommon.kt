package com.prironia.dittohms

import com.prironia.dittohms.ability.HelpingHand
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.trader.TrainerDitto

/**
 * Loader-agnostic initializer: loads the config and installs the
 * passive ability hooks.
 */
object DittoHMsCommon {
    /** Mod id for this addon. */
    const val MOD_ID = "cobblemon_ditto_hms"

    fun init() {
        // Config loads before any hook is installed, since the hooks read it.
        HMsConfig.init()
        HelpingHand.install()
        TrainerDitto.registerCaptureHook()
        DittoHMs.LOGGER.info("Cobblemon Ditto HMs initialized!")
    }
}
