package app.character;

import controls.Control;
import controls.ControlHost;

/**
 * An on/off marker for slot index; the long form shows frame while on and starts in state.
 */
public final class Toggle extends Control {
    public final int index;
    public byte state;

    public Toggle(ControlHost<?> host, int[] ids, int index) {
        super(host, ids);
        this.index = index;
    }

    public Toggle(ControlHost<?> host, int[] ids, int index, int frame, byte state) {
        this(host, ids, index);
        this.state = state;
        beginFrames();
        addFrame(frame);
        endFrames();
    }

    @Override
    public void drawFrame(float delta) {
        if (state != 0)
            super.drawFrame(delta);
    }
}
