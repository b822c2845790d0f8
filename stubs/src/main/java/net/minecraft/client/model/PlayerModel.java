// Stand-in for Minecraft's PlayerModel: a head and body whose angles follow setupAnim; draws nothing.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart body;
    public boolean crouching;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        this.head = root.getChild("head");
        this.body = root.getChild("body");
        this.slim = slim;
    }

    /** Turns the head by the given yaw/pitch (degrees); the body leans forward while crouching. */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = (float) Math.toRadians(netHeadYaw);
        head.xRot = (float) Math.toRadians(headPitch);
        body.xRot = crouching ? 0.5f : 0f;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        head.render(poseStack, consumer, packedLight, packedOverlay);
        body.render(poseStack, consumer, packedLight, packedOverlay);
    }

    public boolean isSlim() { return slim; }
}
