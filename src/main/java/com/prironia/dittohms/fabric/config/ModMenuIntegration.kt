/*
 * Hooks the config screen into the Mod Menu config button, passing its current screen as parent.
 */
package com.prironia.dittohms.fabric.config

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi

class ModMenuIntegration : ModMenuApi {
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> =
        ConfigScreenFactory { parent -> HMsConfigScreen.build(parent) }
}
