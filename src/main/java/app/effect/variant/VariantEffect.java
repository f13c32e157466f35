/*
 * Spawns always on the frame fixed at construction, whatever frame the caller passes, with the
 * rest of the spawn left to Effect.
 */
package app.effect.variant;

import app.effect.Effect;
import app.scene.SceneContext;

/**
 * An effect that shows frame variant of its frames.
 */
public final class VariantEffect extends Effect {
    public final int variant;

    public VariantEffect(SceneContext context, int[] ids, int variant) {
        super(context, ids);
        this.variant = variant;
    }

    @Override
    public void spawnAt(float x, float y, boolean forward, float time, int frame, boolean play) {
        super.spawnAt(x, y, forward, time, variant, play);
    }
}
