package util;

/**
 * Times a screen's fades: a step runs for a fixed duration, entering (fading in), shown, or
 * leaving (fading out).
 */
public class Clock {
    public static final int ENTERING = 1, SHOWN = 2, LEAVING = 3;
    public int step;
    public float time, duration = 250f;

    public void start(int step) {
        this.step = step;
        time = 0f;
    }

    /** Advances the clock by delta ms; true once an entering or leaving step has run its duration. */
    public boolean update(float delta) {
        time += delta;
        return (step == ENTERING || step == LEAVING) && time >= duration;
    }

    /** How far shown the screen is (0 to 1), counting time from delay ms into the step. */
    public float getProgress(float delay) {
        float t = Math.max(0f, Math.min(1f, (time - delay) / duration));
        return step == ENTERING ? t : step == LEAVING ? 1f - t : step == SHOWN ? 1f : 0f;
    }

    public boolean isLeaving() {
        return step == LEAVING;
    }

    public boolean isEntering() {
        return step == ENTERING;
    }
}
