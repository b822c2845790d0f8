/*
 * Builds a Cloth Config screen that edits HMsConfig, with an Activation category, a Trainer Ditto
 * category, and then one category for each DittoAbility entry. Every entry takes its starting
 * value from the config as it stands when the screen is built. Every entry also carries a save
 * consumer that writes its value back through HMsConfig.setGlobal for global options or
 * HMsConfig.set for per-ability options. Nothing changes in HMsConfig until the user saves.
 * Categories appear in the order their getOrCreateCategory calls run.
 */
package com.prironia.dittohms.fabric.config

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.ActivatorButton
import com.prironia.dittohms.config.ActivatorItem
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.network.HMNetwork
import me.shedaniel.clothconfig2.api.ConfigBuilder
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

object HMsConfigScreen {
    /**
     * Returns a new screen on each call, and the builder sends the user back to parent on close;
     * parent may be null. Because values are read here, reopening the screen shows edits saved
     * earlier.
     */
    fun build(parent: Screen?): Screen {
        // The saving runnable persists to disk once, after the entries' save consumers have
        // written their values into HMsConfig; a server this client runs itself then syncs its players.
        val builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(Component.literal("Cobblemon Ditto HM — Config"))
            .setSavingRunnable {
                HMsConfig.save()
                Minecraft.getInstance().singleplayerServer?.let { HMNetwork.syncAll(it) }
            }

        // One entry builder is shared by every entry in every category.
        val eb = builder.entryBuilder()
        val activation = builder.getOrCreateCategory(Component.literal("Activation"))
        // The global snapshot is read once, so all global entries start from the same state even
        // though each save consumer rewrites the global config separately.
        val global = HMsConfig.global()

        // Cloth hands the name provider an untyped enum, so the cast to ActivatorItem is needed to
        // reach its label.
        activation.addEntry(
            eb.startEnumSelector(
                Component.literal("Activator item"),
                ActivatorItem::class.java,
                global.activatorItem
            )
                .setDefaultValue(ActivatorItem.EITHER)
                .setEnumNameProvider { Component.literal((it as ActivatorItem).label) }
                .setTooltip(
                    Component.literal("What has to be in your main hand to fire the selected HM."),
                    Component.literal("§7Empty hand: costs you punching and hand-mining."),
                    Component.literal("§7HM Case: keeps your fist, costs a hotbar slot.")
                )
                .setSaveConsumer { HMsConfig.setGlobal(activatorItem = it) }
                .build()
        )

        // Same pattern as the item selector; LEFT is what the reset button restores.
        activation.addEntry(
            eb.startEnumSelector(
                Component.literal("Activator button"),
                ActivatorButton::class.java,
                global.activatorButton
            )
                .setDefaultValue(ActivatorButton.LEFT)
                .setEnumNameProvider { Component.literal((it as ActivatorButton).label) }
                .setTooltip(
                    Component.literal("Which mouse button fires the selected HM."),
                    Component.literal("§7Left-click never opens chests or doors, but with an empty"),
                    Component.literal("§7hand it needs the sky fallback to reach open air."),
                    Component.literal("§7Right-click reaches open sky, but only with an item in hand,"),
                    Component.literal("§7and interactable blocks answer it first.")
                )
                .setSaveConsumer { HMsConfig.setGlobal(activatorButton = it) }
                .build()
        )

        // Off by default; when saved, this toggle adds to the curated species and does not replace
        // them.
        activation.addEntry(
            eb.startBooleanToggle(
                Component.literal("Same-move teachers"),
                global.sameMoveTeachers
            )
                .setDefaultValue(false)
                .setTooltip(
                    Component.literal("Let any Pokémon whose moveset holds an HM's namesake move"),
                    Component.literal("teach it, on top of the curated species.")
                )
                .setSaveConsumer { HMsConfig.setGlobal(sameMoveTeachers = it) }
                .build()
        )

        // The value is a percentage from 50 to 400 with 100 as the reset value, so 200 asks for
        // discs twice the base size.
        activation.addEntry(
            eb.startIntSlider(
                Component.literal("HM wheel disc size (%)"),
                global.wheelIconScale,
                50,
                400
            )
                .setDefaultValue(100)
                .setTooltip(
                    Component.literal("How big the discs are drawn in the HM wheel."),
                    Component.literal("§7A wheel with three HMs can carry bigger discs than one with twenty.")
                )
                .setSaveConsumer { HMsConfig.setGlobal(wheelIconScale = it) }
                .build()
        )

        // getOrCreateCategory keys on the title text, so this call opens a new tab after
        // Activation.
        val trader = builder.getOrCreateCategory(Component.literal("Trainer Ditto"))
        trader.addEntry(
            eb.startBooleanToggle(
                Component.literal("Trainer Ditto visits"),
                global.trainerDittoEnabled
            )
                .setDefaultValue(true)
                .setTooltip(
                    Component.literal("A rare wandering Ditto that trades HM Discs for their trigger items.")
                )
                .setSaveConsumer { HMsConfig.setGlobal(trainerDittoEnabled = it) }
                .build()
        )

        // At 20 ticks per second the range is 1 minute (1200) to 3 hours (216000), and the reset
        // value of 36000 is 30 minutes.
        trader.addEntry(
            eb.startIntSlider(
                Component.literal("Appears every (ticks)"),
                global.trainerDittoIntervalTicks,
                1200,
                216000
            )
                .setDefaultValue(36000)
                .setTooltip(
                    Component.literal("One appearance for the whole server, not a roll per player (20 ticks = 1s)."),
                    Component.literal("§736000 is half an hour. The clock runs whether or not anyone is online.")
                )
                .setSaveConsumer { HMsConfig.setGlobal(trainerDittoIntervalTicks = it) }
                .build()
        )

        // The upper bound of 6 matches the six IVs, so the slider cannot ask for more guaranteed
        // IVs than exist.
        trader.addEntry(
            eb.startIntSlider(
                Component.literal("Guaranteed perfect IVs"),
                global.trainerDittoPerfectIvs,
                0,
                6
            )
                .setDefaultValue(0)
                .setTooltip(
                    Component.literal("How many of its six IVs are guaranteed to be 31."),
                    Component.literal("§70 = rolled like any wild Ditto · 1 = one best stat · 6 = flawless."),
                    Component.literal("§7Which stats get them is random each time.")
                )
                .setSaveConsumer { HMsConfig.setGlobal(trainerDittoPerfectIvs = it) }
                .build()
        )

        // At 20 ticks per second this allows 10 seconds (200) to 1 hour (72000), with a reset
        // value of 6000, which is 5 minutes.
        trader.addEntry(
            eb.startIntSlider(
                Component.literal("Stays for (ticks)"),
                global.trainerDittoDespawnTicks,
                200,
                72000
            )
                .setDefaultValue(6000)
                .setTooltip(Component.literal("How long it waits around before wandering off (20 ticks = 1s)."))
                .setSaveConsumer { HMsConfig.setGlobal(trainerDittoDespawnTicks = it) }
                .build()
        )

        // Tabs follow the enum's declaration order and are titled by displayName; because
        // getOrCreateCategory matches on the title, abilities sharing a displayName would land in
        // one tab.
        DittoAbility.entries.forEach { ability ->
            val cat = builder.getOrCreateCategory(Component.literal(ability.displayName))
            // Per-ability entries use this value as their reset default too, so "reset" returns to
            // what was loaded when the screen opened, not to a built-in factory value.
            val cfg = HMsConfig.get(ability)

            // Passive abilities get no hunger or cooldown sliders, so this screen never changes
            // those two fields for them.
            if (!ability.isPassive) {
                // A range of 0 to 20 covers the full hunger bar, and 0 makes a use free.
                cat.addEntry(
                    eb.startIntSlider(Component.literal("Hunger Cost"), cfg.hungerCost, 0, 20)
                        .setDefaultValue(cfg.hungerCost)
                        .setTooltip(Component.literal("Hunger cost per use (0 = free)."))
                        .setSaveConsumer { HMsConfig.set(ability, hungerCost = it) }
                        .build()
                )
                // 24000 ticks is 20 minutes at 20 ticks per second, the longest cooldown the
                // slider allows.
                cat.addEntry(
                    eb.startIntSlider(Component.literal("Cooldown (ticks)"), cfg.cooldownTicks, 0, 24000)
                        .setDefaultValue(cfg.cooldownTicks)
                        .setTooltip(Component.literal("Ticks between uses (20 ticks = 1 second)."))
                        .setSaveConsumer { HMsConfig.set(ability, cooldownTicks = it) }
                        .build()
                )
            }
            // Every ability, passive or not, gets Power and the entries below it, all with the
            // same 0–512 range whatever the unit means for that ability.
            cat.addEntry(
                eb.startIntSlider(Component.literal("Power"), cfg.power, 0, 512)
                    .setDefaultValue(cfg.power)
                    .setTooltip(Component.literal("Ability power (radius, duration, count, etc.)."))
                    .setSaveConsumer { HMsConfig.set(ability, power = it) }
                    .build()
            )
            // A range of 0 to 100 experience levels, where 0 sets no requirement.
            cat.addEntry(
                eb.startIntSlider(Component.literal("Required level"), cfg.minLevel, 0, 100)
                    .setDefaultValue(cfg.minLevel)
                    .setTooltip(
                        Component.literal("Experience level needed before this HM will fire."),
                        Component.literal("§7A requirement, not a price — nothing is spent. 0 asks for nothing.")
                    )
                    .setSaveConsumer { HMsConfig.set(ability, minLevel = it) }
                    .build()
            )
            // The weight counts only against the other discs' weights, and 0 keeps this disc out
            // of the offers.
            cat.addEntry(
                eb.startIntSlider(Component.literal("Trader weight"), cfg.traderWeight, 0, 100)
                    .setDefaultValue(cfg.traderWeight)
                    .setTooltip(
                        Component.literal("How often the Trainer Ditto offers this disc, against the others."),
                        Component.literal("§710 is the common default · 3 is one of the rare ones · 0 never offers it.")
                    )
                    .setSaveConsumer { HMsConfig.set(ability, traderWeight = it) }
                    .build()
            )
        }

        // The save consumers registered above run only when the user saves on the built screen.
        return builder.build()
    }
}
