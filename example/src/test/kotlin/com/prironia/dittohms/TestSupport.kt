package com.prironia.dittohms

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.example.Session
import com.prironia.dittohms.network.HMSelectPayload
import com.prironia.dittohms.network.HMUsePayload
import net.neoforged.neoforge.network.PacketDistributor
import java.util.concurrent.atomic.AtomicInteger

private val sessions = AtomicInteger()

/** A fresh server and player, booted through the example host; each player has its own name. */
fun newSession(): Session = Session("Tester${sessions.incrementAndGet()}")

fun Session.learn(vararg abilities: DittoAbility) = abilities.forEach { AbilityManager.teach(player, it, "— by the test.") }

/** The per-HM key's road: the use payload from the client. */
fun Session.use(ability: DittoAbility) = PacketDistributor.sendToServer(HMUsePayload(ability.ordinal))

/** A wheel pick: the select payload from the client. */
fun Session.select(ordinal: Int, favourite: Boolean = false) = PacketDistributor.sendToServer(HMSelectPayload(ordinal, favourite))

/** Every action-bar and chat line the player was sent, as plain text. */
fun Session.said(): String = (player.overlayMessages + player.chatMessages).joinToString("\n") { it.string }
