package app.trigger;

import controls.Control;
import controls.ControlHost;
import persist.DrawBatch;
import persist.DrawState;
import persist.GameHost;

/**
 * A control a move sets off (app.modes.ModeHandler mode 1 fires it when its fighter is close);
 * fired counts the times.
 */
public final class Trigger extends Control implements GameHost {
    public final int side;
    public int fired;

    public Trigger(ControlHost<?> host, int[] ids, int side) {
        super(host, ids);
        this.side = side;
    }

    @Override
    public void trigger() {
        super.trigger();
        fired++;
    }

    @Override
    public DrawBatch read(DrawBatch batch) {
        return attachTo(batch);
    }

    @Override
    public DrawState write(DrawState state) {
        return applyTo(state);
    }
}
