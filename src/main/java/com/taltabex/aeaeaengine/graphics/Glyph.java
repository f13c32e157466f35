package com.taltabex.aeaeaengine.graphics;

/** One character of a bitmap font; textureIndex indexes the renderer's glyphTextureIds. */
public class Glyph {
    public float advance, offsetX, offsetY, width;
    public int textureIndex;
}
