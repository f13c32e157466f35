package game.scene;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

/**
 * A full-screen fade in color. Phase 0 fades in from the colour over duration ms and is finished
 * when clear; setSpeed(ms) then fades back out to the colour, done when it is covered again.
 */
public class FadeSprite {
    public boolean visible;
    public int alignment;
    public int color;
    public int phase = -1;
    public float duration = 500.0f, time;

    public void startPhase(int phase, boolean restart) {
        this.phase = phase;
        if (restart) {
            time = 0.0f;
        }
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /** Fades out over ms. */
    public void setSpeed(float ms) {
        duration = ms;
        startPhase(1, true);
    }

    public void update(float delta) {
        time = Math.min(time + delta, duration);
    }

    /** How much of the screen the colour covers, 0 to 1. */
    public float cover() {
        float done = duration <= 0.0f ? 1.0f : time / duration;
        return phase == 0 ? 1.0f - done : phase == 1 ? done : 0.0f;
    }

    public boolean isFinished() {
        return phase == 0 && time >= duration;
    }

    public boolean isDone() {
        return phase == 1 && time >= duration;
    }

    public void render(GLRenderer renderer) {
        float cover = cover();
        if (visible && cover > 0.0f) {
            int argb = (int) (cover * (color >>> 24)) << 24 | (color & 0xFFFFFF);
            renderer.drawRegionQuad(argb, 0.0f, 0.0f, renderer.screenWidth, renderer.screenHeight, false, argb);
        }
    }
}
