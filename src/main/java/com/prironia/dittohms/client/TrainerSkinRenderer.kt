package com.prironia.dittohms.client

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.model.PlayerModel
import net.minecraft.client.model.geom.ModelLayers
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

/**
 * Renders a living entity as a player model wearing a trainer skin, either the skin of the player
 * it disguises as or one from `textures/entity/trainer_ditto/`.
 */
object TrainerSkinRenderer {
    /**
     * A single model is baked lazily and shared by every entity until invalidate.
     */
    private var model: PlayerModel<LivingEntity>? = null

    private fun model(): PlayerModel<LivingEntity> {
        model?.let { return it }
        // slim=false: the standard (wide-arm) model.
        return PlayerModel<LivingEntity>(
            Minecraft.getInstance().entityModels.bakeLayer(ModelLayers.PLAYER), false
        ).also { model = it }
    }

    /** Drop the cached model so the next frame re-bakes it. */
    fun invalidate() {
        model = null
    }

    /** Which skin [entity] should wear, or null if none can be resolved. */
    private fun skinFor(entity: Entity): ResourceLocation? {
        // A player Ditto reuses the skin of the player it copies, if that player is loaded.
        // Otherwise fall back to the bundled trader skins.
        ClientDisguises.skinOwner(entity.uuid)?.let { owner ->
            return Minecraft.getInstance().level?.players()?.firstOrNull { it.uuid == owner }?.skin?.texture()
        }
        // Reached only when no skin owner is recorded. An owner whose player isn't loaded returns
        // null above, and that entity falls through to normal rendering.
        return TrainerSkins.forTrader(entity.uuid, ClientDisguises.isShinyTrader(entity.uuid))
    }

    /** True if [entity] is rendered as a trainer skin this frame; false to fall through to normal rendering. */
    fun render(
        entity: Entity,
        partialTicks: Float,
        poseStack: PoseStack,
        buffers: MultiBufferSource,
        packedLight: Int,
    ): Boolean {
        // Non-living entities fall through to their normal renderer.
        val living = entity as? LivingEntity ?: return false
        // Leave Pokémon in a beam effect to the normal renderer.
        if (entity is PokemonEntity && entity.beamMode != 0) return false
        val skin = skinFor(entity) ?: return false
        val model = model()
        // Interpolates between the previous and current tick by partialTicks so motion is smooth
        // between ticks.
        val bodyRot = Mth.rotLerp(partialTicks, living.yBodyRotO, living.yBodyRot)
        val headRot = Mth.rotLerp(partialTicks, living.yHeadRotO, living.yHeadRot)
        val headPitch = Mth.lerp(partialTicks, living.xRotO, living.xRot)

        poseStack.pushPose()
        // Flip the model upright and turn it to face where the entity body points.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - bodyRot))
        // The player model geometry is Y-down. Flipping X and Y and shifting by -1.501 puts the
        // feet at the entity origin, as vanilla's living renderer does.
        poseStack.scale(-1.0f, -1.0f, 1.0f)
        poseStack.translate(0.0f, -1.501f, 0.0f)
        // The model is shared, so every pose field is set again each frame. Otherwise the previous
        // entity's state would leak into this one.
        model.young = false
        model.crouching = living.isCrouching
        model.riding = living.isPassenger
        model.attackTime = 0.0f
        // Head yaw is passed relative to the body, as setupAnim expects.
        model.setupAnim(
            living,
            living.walkAnimation.position(partialTicks),
            living.walkAnimation.speed(partialTicks),
            living.tickCount + partialTicks,
            headRot - bodyRot,
            headPitch,
        )

        // A translucent render type lets skin alpha show.
        val entConsumer = buffers.getBuffer(RenderType.entityTranslucent(skin))
        model.renderToBuffer(poseStack, entConsumer, packedLight, OverlayTexture.NO_OVERLAY)
        // The pose is popped before the name so the tag isn't flipped or body-rotated.
        poseStack.popPose()

        renderName(entity, poseStack, buffers, packedLight)
        return true
    }

    /** The custom name tag, drawn above the entity's bounding box. */
    private fun renderName(entity: Entity, poseStack: PoseStack, buffers: MultiBufferSource, packedLight: Int) {
        if (!entity.isCustomNameVisible) return
        val name: Component = entity.customName ?: return
        val mc = Minecraft.getInstance()
        val dispatcher = mc.entityRenderDispatcher
        // Compares squared distance against 64 blocks, which avoids a square root.
        if (dispatcher.distanceToSqr(entity) > 64.0 * 64.0) return

        poseStack.pushPose()
        // Places the tag half a block above the bounding box.
        poseStack.translate(0.0, entity.bbHeight.toDouble() + 0.5, 0.0)
        poseStack.mulPose(dispatcher.cameraOrientation())
        // 0.025 converts font pixels to world units. The negative X and Y undo the text's Y-down
        // layout.
        poseStack.scale(-0.025f, -0.025f, 0.025f)
        val matrix = poseStack.last().pose()
        // Converts opacity to an alpha byte, for example 0.25 × 255 = 63, shifted into the top 8
        // bits.
        val bg = (mc.options.getBackgroundOpacity(0.25f) * 255.0f).toInt() shl 24
        val font = mc.font
        val x = -font.width(name) / 2f
        // The first pass is faint (alpha 0x20) and visible through walls with a background. The
        // second pass draws the opaque text normally.
        font.drawInBatch(name, x, 0f, 0x20FFFFFF, false, matrix, buffers, Font.DisplayMode.SEE_THROUGH, bg, packedLight)
        font.drawInBatch(name, x, 0f, 0xFFFFFFFF.toInt(), false, matrix, buffers,
            Font.DisplayMode.NORMAL, 0, packedLight)
        poseStack.popPose()
    }
}
