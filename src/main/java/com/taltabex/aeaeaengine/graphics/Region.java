package com.taltabex.aeaeaengine.graphics;

/** A drawable rectangle of a texture: its size, trim offset and texture coordinates. */
public class Region {
    public float width, height, originalWidth, originalHeight;
    public float offsetX, offsetY;
    /** uMax and vMax are the region's extent in texture space, added to uMin and vMin. */
    public float uMin, uMax, vMin, vMax;
    public int textureIndex;
}
