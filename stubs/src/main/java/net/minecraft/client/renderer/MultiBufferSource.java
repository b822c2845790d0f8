// Stand-in for Minecraft's MultiBufferSource: one vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BufferSource makes one builder per render type on first ask, and its endBatch only clears them,
 * where Minecraft's draws each batch.
 */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder(VertexFormat.Mode.QUADS, DefaultVertexFormat.NEW_ENTITY));
        }

        public Map<RenderType, BufferBuilder> buffers() { return buffers; }

        public void endBatch() { buffers.clear(); }
    }
}
