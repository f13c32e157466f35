package com.taltabex.aeaeaengine.graphics;

/** An icon placed inside text by a <<CIDn|scale>> marker. */
public class InlineIcon {
    public int iconIndex;
    public float scale;

    public InlineIcon(int iconIndex, float scale) {
        this.iconIndex = iconIndex;
        this.scale = scale;
    }
}
