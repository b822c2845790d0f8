// Stand-in for Minecraft's ModelPart: position, rotation, visibility and named children; renders nothing.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public boolean visible = true;
    private final Map<String, ModelPart> children = new LinkedHashMap<>();

    /** The named child; a baked stand-in part grows its children on first ask. */
    public ModelPart getChild(String name) {
        return children.computeIfAbsent(name, n -> new ModelPart());
    }

    public boolean hasChild(String name) { return children.containsKey(name); }

    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {}
}
