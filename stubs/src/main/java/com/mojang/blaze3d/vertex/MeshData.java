// Stand-in for Blaze3D's MeshData: a built mesh (mode, format and vertex count only).
package com.mojang.blaze3d.vertex;

public record MeshData(VertexFormat.Mode mode, VertexFormat format, int vertexCount) implements AutoCloseable {
    @Override
    public void close() {}
}
