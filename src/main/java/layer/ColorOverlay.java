/*
 * Draws a flat or two-colour rectangle whose alpha is scaled by its own alpha and the page's
 * alpha.
 */
package layer;

import app.core.GameState;

/** A flat or two-colour rectangle over the page (the whole screen when its size is 0). */
public class ColorOverlay extends SpriteAnimation {
    public float offsetX, offsetY, width, height;
    public int colorA, colorB;

    public void configure(float width, float height, float alpha, int colorA, int colorB) {
        this.width = width;
        this.height = height;
        this.colorA = colorA;
        this.colorB = colorB;
        // The rectangle is placed at the origin at scale 1, and alpha becomes the value draw
        // multiplies by the page's alpha.
        place(0f, 0f, 1f, alpha);
    }

    /** The whole screen in one colour, shown. */
    public void fill(int argb) {
        configure(0f, 0f, 1f, argb, argb);
    }

    @Override
    public void draw(int[] pageIds, float pageAlpha) {
        float shown = alpha * pageAlpha;
        if (shown > 0) {
            // A gradient is used only when the two colours differ; a size of 0 becomes the full
            // 854x480.
            GameState.renderer.drawRegionQuad(fade(colorA, shown), offsetX, offsetY, width > 0 ? width : 854f,
                    height > 0 ? height : 480f, colorA != colorB, fade(colorB, shown));
        }
    }

    static int fade(int argb, float alpha) {
        // Example: 0x80FF0000 faded by 0.5 gives 128 * 0.5 = 64, so 0x40FF0000. Alpha is capped at
        // 1, so the result never goes above the colour's own alpha.
        return ((int) ((argb >>> 24) * Math.min(alpha, 1f)) << 24) | (argb & 0xFFFFFF);
    }

    public SpriteLayer build() {
        return new SpriteLayer(this);
    }
}
