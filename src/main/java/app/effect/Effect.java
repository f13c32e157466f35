package app.effect;

import controls.Control;
import controls.ControlHost;

/**
 * An effect sprite of a fighter. Effects given one SharedEffectState show one at a time: starting
 * one stops the one shown before.
 */
public class Effect extends Control {
    public SharedEffectState sharedState;

    public Effect(ControlHost<?> host, int[] ids) {
        super(host, ids);
    }

    public Effect(ControlHost<?> host, int[] ids, float x, float y, float w, float h, boolean fixed, int layer, boolean... flags) {
        super(host, ids, x, y, w, h, fixed, layer, flags);
    }

    @Override
    public void spawnAt(float x, float y, boolean forward, float time, int frame, boolean play) {
        if (sharedState != null) {
            if (sharedState.shown != null && sharedState.shown != this)
                sharedState.shown.remove();
            sharedState.shown = this;
        }
        super.spawnAt(x, y, forward, time, frame, play);
    }
}
