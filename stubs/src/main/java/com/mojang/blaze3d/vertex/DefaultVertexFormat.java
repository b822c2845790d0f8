// Stand-in for Blaze3D's DefaultVertexFormat: the named formats.
package com.mojang.blaze3d.vertex;

/**
 * These formats carry only a name, not the vertex elements Blaze3D's formats list.
 */
public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat("position");
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
    public static final VertexFormat POSITION_TEX = new VertexFormat("position_tex");
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("position_tex_color");
    public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");

    private DefaultVertexFormat() {}
}
