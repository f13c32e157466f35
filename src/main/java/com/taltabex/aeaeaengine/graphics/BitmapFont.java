package com.taltabex.aeaeaengine.graphics;

/** A bitmap font: one glyph per character from 32 up, with the metrics the renderer scales by. */
public class BitmapFont {
    public float baseScale = 1f, lineHeightRatio = 1f, lineSpacing = 1f, heightFactor = 1f, advanceFactor = 1f;
    public Glyph[] glyphs;
}
