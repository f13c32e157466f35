package com.taltabex.aeaeaengine.graphics;

/**
 * Builds the renderer's font from the Font batch: glyph i (character 32 + i) is drawn with the
 * region glyphTextureIds[i], and its metrics come from that region, scaled so the tallest glyph
 * is pixelHeight units at size 1.
 */
public class FontLoader implements Runnable {
    public final GLRenderer renderer;
    public final int pixelHeight;

    public FontLoader(GLRenderer renderer, int pixelHeight) {
        this.renderer = renderer;
        this.pixelHeight = pixelHeight;
    }

    @Override
    public void run() {
        int[] ids = renderer.glyphTextureIds;
        BitmapFont font = new BitmapFont();
        font.glyphs = new Glyph[ids.length];
        float tallest = 1f;
        for (int i = 0; i < ids.length; i++) {
            Region region = (Region) renderer.regions.get(ids[i]);
            Glyph glyph = new Glyph();
            glyph.textureIndex = i;
            glyph.width = region.width;
            glyph.advance = region.width / 8f;
            font.glyphs[i] = glyph;
            tallest = Math.max(tallest, region.height);
        }
        font.baseScale = pixelHeight / tallest;
        font.lineHeightRatio = tallest;
        renderer.fonts = new BitmapFont[] {font};
    }
}
