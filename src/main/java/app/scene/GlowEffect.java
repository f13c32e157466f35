package app.scene;

import app.effect.Effect;

/**
 * A glow effect of a fighter; alt is the second (stronger) form.
 */
public final class GlowEffect extends Effect {
    public final boolean alt;

    public GlowEffect(SceneContext context, int[] ids, boolean alt) {
        super(context, ids);
        this.alt = alt;
    }
}
