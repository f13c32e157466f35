/*
 * Steps and draws a control's animation. frames maps animation steps to indexes into
 * owner.textures, which give the renderer regions. update advances current at a fixed rate and
 * stops on the last frame. The draw methods look up the current region and draw nothing when there
 * is none.
 */
package sprites;

import app.core.GameState;
import controls.Control;

/**
 * Draws a control's frames: frames holds indexes into the control's texture ids. While playing,
 * the frames follow one another every FRAME_TIME and finished is set on the last one.
 */
public final class SpriteRenderer {
    /**
     * About 66.7 ms per frame, which is fifteen frames a second.
     */
    public static final float FRAME_TIME = 1000f / 15f;

    /** One frame: its index into the texture ids and its height on screen. */
    public static final class Frame {
        public final int index;
        public final float height;

        Frame(int index, float height) {
            this.index = index;
            this.height = height;
        }
    }

    public final Control owner;
    public final int[] frames;
    public int current;
    public float time;
    public boolean playing;
    public boolean finished;

    public SpriteRenderer(Control owner, int[] frames) {
        this.owner = owner;
        this.frames = frames;
    }

    public SpriteRenderer animation() {
        return this;
    }

    public Frame frameAt(float offset) {
        // With no frames, index 0 is read from the textures. A negative region or a missing
        // renderer gives height 0.
        int index = frames.length == 0 ? 0 : frames[current];
        int region = owner.textures[index];
        float height = region >= 0 && GameState.renderer != null ? GameState.renderer.getRegionHeight(region) : 0.0f;
        return new Frame(index, height);
    }

    public void setFrame(int frame) {
        // Clamped to the frame range. With no frames the upper bound is -1, so current ends at 0.
        current = Math.max(0, Math.min(frame, frames.length - 1));
        time = 0.0f;
        finished = false;
    }

    public void update(float delta) {
        if (!playing || finished || frames.length == 0)
            return;
        time += delta;
        // The loop spends large deltas: from time 0, a delta of 150 moves two frames and keeps
        // about 16.7 ms. On the last frame, finished is set and the leftover time is kept.
        while (time >= FRAME_TIME && !finished) {
            time -= FRAME_TIME;
            if (current + 1 < frames.length)
                current++;
            else
                finished = true;
        }
    }

    private int region() {
        // -1 when there are no frames or the texture id is negative.
        return frames.length == 0 ? -1 : owner.textures[frames[current]];
    }

    public void draw(float x, float y, boolean flipped, float delta) {
        int region = region();
        if (region >= 0)
            GameState.renderer.drawRegionScaled(region, x, y, owner.scaleX, 1.0f, flipped);
    }

    public void drawTransformed(float x, float y, float scaleX, boolean flipped, float rotation, float scaleY, float alpha, float delta) {
        int region = region();
        if (region >= 0)
            GameState.renderer.drawRegionPivotedAlpha(region, x, y, 0.0f, 0.0f, scaleX, alpha, flipped, rotation);
    }
}
