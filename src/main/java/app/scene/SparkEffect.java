package app.scene;

import app.effect.Effect;

/**
 * A spark effect of a fighter.
 */
public final class SparkEffect extends Effect {
    public SparkEffect(SceneContext context, int[] ids) {
        super(context, ids);
    }
}
