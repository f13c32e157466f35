package com.taltabex.aeaeaengine.graphics;

/** The laid-out quad of one character of wrapped text; regionIndex -1 means nothing to draw. */
public class GlyphQuad {
    public int regionIndex = -1;
    public float x, y, halfWidth, halfHeight, scaleX, scaleY, rotation;

    public void reset() {
        regionIndex = -1;
    }
}
