package transition;

import app.core.GameState;

/** A black screen fade: mode 2 fades out to black, any other mode fades in from black. */
public class Transition {
    public int mode;
    public float duration, elapsed;

    public void setMode(int mode, boolean restart) {
        this.mode = mode;
        if (restart) {
            elapsed = 0;
        }
    }

    public void setDuration(float ms) {
        duration = ms;
    }

    public void update(float delta) {
        elapsed += delta;
    }

    public boolean isFinished() {
        return elapsed >= duration;
    }

    public void draw(float delta) {
        float done = duration > 0 ? Math.min(1f, elapsed / duration) : 1f;
        int black = (int) (255 * (mode == 2 ? done : 1f - done)) << 24;
        GameState.renderer.drawRegionQuad(black, 0f, 0f, 854f, 480f, false, black);
    }
}
