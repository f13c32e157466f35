package anim;

import layer.SheetSprite;

/**
 * A keyframed sprite of a dialog track: a layer.SheetSprite under the track builders' names.
 * setBounds places it, tweenTo scales, alphaTo fades, the steps between loop() and end() start
 * together and those between start() and endSegment() run in turn. layer (or setSource) is the
 * entry drawn, from sourcePath's sheet when one is set, else from the page's.
 */
public class Motion extends SheetSprite {
    public String sourcePath;
    public int layer;
    /** Whether the last step() showed the sprite. */
    boolean lit;

    public Motion() {
        super(false);
    }

    protected Motion(int depth) {
        super(depth);
    }

    public void setSource(int entry) {
        layer = entry;
    }

    public void setBounds(float x, float y, float scale, float alpha) {
        place(x, y, scale, alpha);
    }

    public void tweenTo(float scale, float ms) {
        scaleTo(scale, ms);
    }

    public void alphaTo(float alpha, float ms) {
        fadeTo(alpha, ms);
    }

    /** Sets the scale at once, at this point of the run. */
    public void setScale(float scale) {
        scaleTo(scale, 0f);
    }

    public void loop() {
        beginParallel();
    }

    public void end() {
        endParallel();
    }

    public void start() {
        beginSequence();
    }

    public void endSegment() {
        endSequence();
    }

    /** Waits ms, then shows the sprite if the step before hid it (or none came), else hides it. */
    public void step(float ms) {
        hold(ms);
        setAlpha((lit = !lit) ? 1f : 0f);
    }

    public void pause(float ms) {
        hold(ms);
    }

    /** Tweens the scale to value over ms; the track's values are each sprite's base scale + 0.05. */
    public void setAlphaAt(int index, float value, float ms) {
        scaleTo(value, ms);
    }

    /** Draws entry layer of sourcePath's sheet from now on. */
    Motion bound() {
        sprite = layer;
        sheetPath = sourcePath;
        return this;
    }

    @Override
    public MotionAction build() {
        return new MotionAction(this);
    }
}
