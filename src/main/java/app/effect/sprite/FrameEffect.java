package app.effect.sprite;

import app.effect.Effect;
import app.scene.SceneContext;

/**
 * An effect that plays the frames given to it; key is its content key.
 */
public final class FrameEffect extends Effect {
    public int key;

    public FrameEffect(SceneContext context, int[] ids) {
        super(context, ids);
    }

    public FrameEffect(SceneContext context, int[] ids, float x, float y, float w, float h, boolean fixed, int layer, boolean a, boolean b, boolean c, int key) {
        super(context, ids, x, y, w, h, fixed, layer, a, b, c);
        this.key = key;
    }
}
