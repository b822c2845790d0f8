// Stand-in for Blaze3D's BufferUploader: accepts a mesh and draws nothing.
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private BufferUploader() {}

    public static void drawWithShader(MeshData data) {}
}
