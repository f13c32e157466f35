package anim;

import layer.ColorOverlay;
import layer.SpriteLayer;

/**
 * Builds a whole-screen colour fade of a track. A background shows from the start; a shadow, the
 * colour shifted by (x, y), waits its delay and fades in over its offset, reaching intensity
 * (intensityAlt when shifted along y) times full, where alpha stops at 1. Either lasts its
 * duration, then fades out over its offset; with no duration it stays.
 */
public class FadeBuilder {
    public float intensity = 1f, intensityAlt = 1f;
    int color;
    boolean background;
    float x, y, duration, delay, offset;

    public void setBackground(int argb) {
        color = argb;
        background = true;
    }

    public void setShadow(int argb, float x, float y) {
        color = argb;
        this.x = x;
        this.y = y;
    }

    /** Adds ms to how long the fade lasts: the track calls it twice in a row for one fade. */
    public void setDuration(float ms) {
        duration += ms;
    }

    public void setDelay(float ms) {
        delay = ms;
    }

    public void setOffset(float ms) {
        offset = ms;
    }

    public SpriteLayer build() {
        ColorOverlay fade = new ColorOverlay();
        fade.configure(0f, 0f, background ? 1f : 0f, color, color);
        fade.offsetX = x;
        fade.offsetY = y;
        fade.hold(delay);
        fade.fadeTo(background ? 1f : y != 0 ? intensityAlt : intensity, offset);
        if (duration > 0) {
            fade.hold(duration);
            fade.fadeOut(offset);
        }
        return fade.build();
    }
}
