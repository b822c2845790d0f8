package com.prironia.dittohms.example

import com.google.gson.JsonParser
import com.mojang.authlib.GameProfile
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.client.ClientHMState
import com.prironia.dittohms.fabric.config.ModMenuIntegration
import com.prironia.dittohms.item.HMItems
import com.prironia.dittohms.neoforge.DittoHMsNeoForge
import com.prironia.dittohms.neoforge.DittoHMsNeoForgeClient
import com.prironia.dittohms.storage.HMsSavedData
import me.shedaniel.clothconfig2.gui.ClothConfigScreen
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.player.LocalPlayer
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.RegistryAccess
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ClientInformation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.tags.TagKey
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.levelgen.structure.Structure
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.api.BusBuilder
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.client.event.EntityRenderersEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.network.PacketDistributor
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.registries.RegisterEvent
import java.util.UUID

/**
 * Does NeoForge's part once per JVM: builds the mod bus, constructs the two `@Mod` classes and posts the
 * registration events, in the order the loader posts them; then loads the mod's data-pack structure tags, as the
 * server loads them at start.
 */
object ExampleHost {
    val modBus: IEventBus = BusBuilder.builder().build()
    private var booted = false

    fun boot() {
        if (booted) return
        booted = true
        DittoHMsNeoForge(modBus)
        DittoHMsNeoForgeClient(modBus)
        for (key in listOf(Registries.ITEM, Registries.ENTITY_TYPE, Registries.MOB_EFFECT)) modBus.post(RegisterEvent(key))
        modBus.post(RegisterPayloadHandlersEvent())
        modBus.post(EntityRenderersEvent.RegisterRenderers())
        modBus.post(RegisterKeyMappingsEvent())
        loadStructureTags()
    }

    /** Binds each `data/<namespace>/tags/worldgen/structure/<name>.json` on the class path to the structures it names. */
    private fun loadStructureTags() {
        val structures = RegistryAccess.INSTANCE.registryOrThrow<Structure>(Registries.STRUCTURE)
        val dir = "tags/worldgen/structure"
        Minecraft.ClasspathResources("data").listResources(dir) { it.path.endsWith(".json") }.forEach { (id, res) ->
            val tag = TagKey.create(Registries.STRUCTURE, id.withPath(id.path.removePrefix("$dir/").removeSuffix(".json")))
            val ids = res.open().reader().use { JsonParser.parseReader(it) }.asJsonObject.getAsJsonArray("values")
            structures.bindTag(tag, ids.map { structures.get(ResourceLocation.parse(it.asString))!! })
        }
    }

    /** Mod Menu's part: the mod's config screen from its factory. */
    fun openConfigScreen(): ClothConfigScreen {
        val screen = ModMenuIntegration().modConfigScreenFactory.create(null) as ClothConfigScreen
        Minecraft.getInstance().setScreen(screen)
        return screen
    }
}

/** A stand-in server with a stone floor and one player logged in, and the client playing as that player. */
class Session(name: String = "Steve") {
    val server = MinecraftServer()
    val level: ServerLevel = server.overworld()
    val player: ServerPlayer
    val client: Minecraft
    val localPlayer: LocalPlayer

    init {
        ExampleHost.boot()
        for (x in -16..16) for (z in -16..16) level.setBlockAndUpdate(BlockPos(x, 63, z), Blocks.STONE.defaultBlockState())
        val profile = GameProfile(UUID.nameUUIDFromBytes(name.toByteArray()), name)
        player = ServerPlayer(server, level, profile, ClientInformation.createDefault())
        player.moveTo(0.5, 64.0, 0.5, 0f, 0f)
        client = Minecraft()
        client.singleplayerServer = server
        client.level = ClientLevel()
        localPlayer = LocalPlayer(client, client.level!!, profile)
        client.level!!.addEntity(localPlayer)
        client.player = localPlayer
        PacketDistributor.connected = player
        server.playerList.placeNewPlayer(player)
    }

    val data: HMsSavedData get() = HMsSavedData.get(server)

    /** Runs [n] game ticks: the server's, then the client's. */
    fun tick(n: Int = 1) = repeat(n) {
        server.tickServer()
        client.tick()
    }

    /** A right-click with the held item: the event, then (unless cancelled) the item's own use. */
    fun useItem(): InteractionResult =
        player.gameMode.useItem(player, level, player.mainHandItem, InteractionHand.MAIN_HAND)

    /** A left-click on a block: the event, then (unless cancelled) breaking it. */
    fun leftClickBlock(pos: BlockPos) = player.gameMode.handleBlockBreakAction(pos, Direction.UP)

    fun rightClickBlock(pos: BlockPos): InteractionResult = player.gameMode.useItemOn(
        player, level, player.mainHandItem, InteractionHand.MAIN_HAND, BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false))

    fun interact(target: Entity): InteractionResult = player.interactOn(target, InteractionHand.MAIN_HAND)

    fun hold(stack: ItemStack) = player.setItemInHand(InteractionHand.MAIN_HAND, stack)
}

fun main() {
    val session = Session()
    // The player right-clicks a Cut disc, as in the game; the server teaches it and syncs the client.
    session.hold(ItemStack(HMItems.forAbility(DittoAbility.CUT)!!))
    session.useItem()
    session.tick(100)
    val learned = DittoAbility.entries.filter { ClientHMState.isLearned(it) }.map { it.displayName }
    println("Player ${session.player.gameProfile.name} logged in; the client knows: learned $learned, selected ${ClientHMState.active}")
    val screen = ExampleHost.openConfigScreen()
    println("Config screen categories: ${screen.categories.size} (${screen.categories.take(3).joinToString { it.categoryKey.string }}, ...)")
    println("Ran ${session.server.tickCount} server ticks; game time ${session.level.gameTime}.")
}
