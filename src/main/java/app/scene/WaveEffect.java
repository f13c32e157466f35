package app.scene;

import app.effect.Effect;

/**
 * A wave effect of a fighter; alt is the second (stronger) form.
 */
public final class WaveEffect extends Effect {
    public final boolean alt;

    public WaveEffect(SceneContext context, int[] ids, boolean alt) {
        super(context, ids);
        this.alt = alt;
    }
}
