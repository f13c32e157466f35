package app.effect.sprite;

import app.effect.Effect;
import app.scene.SceneContext;

/**
 * An effect shown on one side of its fighter (side 0 in front, 1 behind).
 */
public final class FacingEffect extends Effect {
    public final int side;

    public FacingEffect(SceneContext context, int[] ids, int side) {
        super(context, ids);
        this.side = side;
    }

    @Override
    public void spawnAt(float x, float y, boolean forward, float time, int frame, boolean play) {
        super.spawnAt(x, y, side == 0 ? forward : !forward, time, frame, play);
    }
}
