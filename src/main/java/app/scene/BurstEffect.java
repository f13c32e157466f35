package app.scene;

import app.effect.Effect;

/**
 * A burst effect of a fighter; alt is the second (stronger) form.
 */
public final class BurstEffect extends Effect {
    public final boolean alt;

    public BurstEffect(SceneContext context, int[] ids, boolean alt) {
        super(context, ids);
        this.alt = alt;
    }
}
