package app.scene;

import app.effect.Effect;

/**
 * An aura effect of a fighter; alt is the second (stronger) form.
 */
public final class AuraEffect extends Effect {
    public final boolean alt;

    public AuraEffect(SceneContext context, int[] ids, boolean alt) {
        super(context, ids);
        this.alt = alt;
    }
}
