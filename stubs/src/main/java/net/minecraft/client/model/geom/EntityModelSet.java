// Stand-in for Minecraft's EntityModelSet: bakes a fresh, empty model part for any layer.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        return new ModelPart();
    }
}
