package app.meter;

import app.content.ContentManager;
import app.core.GameState;

/**
 * The loading meter at (x, y): count stays -1 while any content load is pending, then counts the
 * frames since loading ended; elapsed is the time it has been ticked.
 */
public class Meter {
    public final float x, y, scale, alpha;
    public int count = -1;
    public float elapsed;

    public Meter(float x, float y, float scale, float alpha) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.alpha = alpha;
    }

    public void update(float delta) {
        boolean loading = !ContentManager.pendingTasks.isEmpty() || !GameState.resources.readyBatches.isEmpty();
        count = loading ? -1 : count + 1;
    }

    public void tick(float delta) {
        elapsed += delta;
    }
}
