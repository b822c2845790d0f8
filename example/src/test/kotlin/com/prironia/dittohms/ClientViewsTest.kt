/*
 * Checks what the client shows and does for disguises, confusion, movement toggles and the mixin
 * config. Frames listens at lowest priority to every living-entity pre-render and also receives
 * cancelled events, so it records whose normal render another listener cancelled, along with the
 * frame's buffer source. The tests send payloads with PacketDistributor to the server player, then
 * tick or render the client and read client state, the camera zoom, input impulses or player
 * movement. Frames.cancelled builds up across frames, so it is cleared before the render being
 * checked.
 */
package com.prironia.dittohms

import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.google.gson.JsonParser
import com.mojang.authlib.GameProfile
import com.mojang.blaze3d.vertex.PoseStack
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.client.ClientDisguises
import com.prironia.dittohms.client.ClientHMState
import com.prironia.dittohms.client.DisguiseCamera
import com.prironia.dittohms.disguise.DisguiseShape
import com.prironia.dittohms.network.HMConfusePayload
import com.prironia.dittohms.network.HMDisguisePayload
import com.prironia.dittohms.trader.TrainerDitto
import net.minecraft.client.CameraType
import net.minecraft.client.player.RemotePlayer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.core.Direction
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.api.EventPriority
import net.neoforged.neoforge.client.event.RenderLivingEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.network.PacketDistributor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.UUID

/** Which entities had their normal render cancelled in the last frames, and the frame's buffers. */
private object Frames {
    val cancelled = mutableSetOf<UUID>()
    var buffers: MultiBufferSource.BufferSource? = null

    init {
        // LOWEST priority with receiveCanceled set to true runs after the other listeners, so
        // isCanceled shows what they decided.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderLivingEvent.Pre::class.java) { e ->
            if (e.isCanceled) cancelled += e.entity.uuid
            // The cast assumes a BufferSource, and only the last event's value is kept.
            buffers = e.multiBufferSource as MultiBufferSource.BufferSource
        }
    }
}

class ClientViewsTest {
    @Test
    fun `J20 disguises draw trainer skins with the name tag, hide hidden players, draw a mob's stand-in and pull the camera back`() {
        val s = newSession()
        val cl = s.client.level!!
        TrainerDitto.forceSpawn(s.player)
        // single() fails unless forceSpawn left exactly one PokemonEntity in the server level.
        val trader = s.level.getAllEntities().filterIsInstance<PokemonEntity>().single()
        // The host's entity tracking: the client's copy of the trader.
        cl.addEntity(PokemonEntity(cl, trader.pokemon, CobblemonEntities.POKEMON).apply {
            // The client copy takes the server trader's UUID so the cancellation set can be
            // checked against trader.uuid.
            setUUID(trader.uuid); moveTo(2.0, 64.0, 0.5); customName = trader.customName; isCustomNameVisible = true
        })
        val other = RemotePlayer(cl, GameProfile(UUID.randomUUID(), "Other")).also { cl.addEntity(it) }
        val big = PokemonProperties.parse("ditto").create().apply { scaleModifier = 2.7f }
        // The HIDDEN id hides the other player altogether.
        PacketDistributor.sendToPlayer(s.player, HMDisguisePayload(other.uuid, ClientDisguises.HIDDEN, CompoundTag()))
        PacketDistributor.sendToPlayer(s.player, HMDisguisePayload(s.localPlayer.uuid, "cobblemon:pokemon",
            CompoundTag().apply { put("Pokemon", big.saveToNBT(CompoundTag())) }))
        val stood = mutableListOf<Entity>()
        s.client.entityRenderDispatcher.renderers[CobblemonEntities.POKEMON] = object : EntityRenderer<Entity>(s.client.entityRendererContext()) {
            override fun render(e: Entity, yaw: Float, pt: Float, ps: PoseStack, b: MultiBufferSource, light: Int) { stood += e }
        }
        // Third person is needed for the local player to be rendered at all.
        s.client.options.setCameraType(CameraType.THIRD_PERSON_BACK)
        Frames.cancelled.clear()
        s.client.render(0f)

        assertEquals(setOf(trader.uuid, other.uuid, s.localPlayer.uuid), Frames.cancelled.toSet())
        val skin = ResourceLocation.fromNamespaceAndPath("cobblemon_ditto_hms", "textures/entity/trainer_ditto/trainer.png")
        assertTrue(RenderType.entityTranslucent(skin) in Frames.buffers!!.buffers())
        // §d is the colour code at the front of the name tag text that went through the font.
        assertTrue("§dTrainer Ditto" in s.client.font.drawn)
        assertEquals(2.7f, (stood.single() as PokemonEntity).bbHeight, 1e-4f)
        // Another Pokémon under the same entity type rebuilds the stand-in.
        PacketDistributor.sendToPlayer(s.player, HMDisguisePayload(s.localPlayer.uuid, "cobblemon:pokemon",
            CompoundTag().apply { put("Pokemon", PokemonProperties.parse("ditto").create().saveToNBT(CompoundTag())) }))
        assertEquals(1f, (ClientDisguises.standInFor(s.localPlayer) as PokemonEntity).pokemon.scaleModifier)
        // While the disguise is active the camera zoom is 1.5, and clearing it brings the zoom
        // back to 1.
        assertEquals(1.5f, DisguiseCamera.zoomScale(), 1e-4f)
        PacketDistributor.sendToPlayer(s.player, HMDisguisePayload.clear(s.localPlayer.uuid))
        assertEquals(null, DisguiseShape.forEntity(s.localPlayer))
        assertEquals(1f, DisguiseCamera.zoomScale())
    }

    @Test
    fun `J21 a confuse payload reverses movement input for its ticks, and Defog ends it`() {
        val s = newSession()
        val input = s.localPlayer.input
        // With forward held, the normal forward impulse is 1.
        s.client.options.keyUp.setDown(true)
        // A confuse payload of 2 ticks reverses the impulse to -1 for those ticks, and it returns
        // to 1 on the third.
        PacketDistributor.sendToPlayer(s.player, HMConfusePayload(2))
        s.client.tick()
        s.client.tick()
        assertEquals(-1f, input.forwardImpulse)
        s.client.tick()
        assertEquals(1f, input.forwardImpulse)

        PacketDistributor.sendToPlayer(s.player, HMConfusePayload(100))
        s.learn(DittoAbility.DEFOG)
        // Defog ends a 100-tick confusion early, on the next client tick.
        s.use(DittoAbility.DEFOG)
        s.client.tick()
        assertEquals(1f, input.forwardImpulse)
    }

    @Test
    fun `J22 Lava Plume strides through lava, Magnet Rise sets fly speed, Rock Climb climbs, Flash is on for the light hook`() {
        val s = newSession()
        val lp = s.localPlayer
        val cl = s.client.level!!
        s.player.experienceLevel = 30
        // Lava is set in both the server and client levels because the player's movement runs on
        // the client copy.
        s.level.setBlockAndUpdate(s.player.blockPosition(), Blocks.LAVA.defaultBlockState())
        cl.setBlockAndUpdate(lp.blockPosition(), Blocks.LAVA.defaultBlockState())
        val toggles = listOf(DittoAbility.LAVA_PLUME, DittoAbility.MAGNET_RISE, DittoAbility.ROCK_CLIMB, DittoAbility.FLASH)
        toggles.forEach { s.learn(it); s.use(it) }
        assertTrue(toggles.all { ClientHMState.isEnabled(it) })
        s.client.options.keyUp.setDown(true)
        lp.deltaMovement = Vec3(0.02, 0.0, 0.0)
        s.client.tick()
        // One tick with forward input in lava takes x speed from 0.02 to 0.13.
        assertEquals(0.13, lp.deltaMovement.x, 1e-6)
        // Magnet Rise sets flying speed to 0.025 while it is on.
        assertEquals(0.025f, lp.abilities.flyingSpeed)

        cl.setBlockAndUpdate(lp.blockPosition(), Blocks.AIR.defaultBlockState())
        // With air at the feet and stone in the facing direction, Rock Climb gives an upward speed
        // of 0.18.
        cl.setBlockAndUpdate(lp.blockPosition().relative(lp.direction), Blocks.STONE.defaultBlockState())
        s.client.tick()
        assertEquals(0.18, lp.deltaMovement.y, 1e-6)

        // Using Magnet Rise again toggles it off, and flying speed goes back to 0.05, the vanilla
        // default.
        s.use(DittoAbility.MAGNET_RISE)
        s.client.tick()
        assertEquals(0.05f, lp.abilities.flyingSpeed)
    }

    @Test
    fun `J23 the nine mixins are declared, client ones as client, and load`() {
        val json = JsonParser.parseString(javaClass.getResource("/cobblemon_ditto_hms.mixins.json")!!.readText()).asJsonObject
        val names = { key: String -> json[key].asJsonArray.map { it.asString } }
        // The names are sorted so the check does not depend on their order in the JSON.
        assertEquals(listOf("DisguiseZoomMixin", "FlashBrightnessMixin", "OptionValueAccessor", "RideStatSummaryMixin"), names("client").sorted())
        val all = names("mixins") + names("client")
        // Nine distinct names across both arrays, and Class.forName on package plus name throws
        // for any class that will not load.
        assertEquals(9, all.toSet().size)
        all.forEach { Class.forName(json["package"].asString + "." + it) }
    }
}
