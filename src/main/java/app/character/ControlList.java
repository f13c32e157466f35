/*
 * Passes each path move and state update to the control itself and then to every child, in array
 * order; drawing paints only the children.
 */
package app.character;

import controls.Control;
import controls.ControlHost;

/**
 * A control made of child controls, which run and draw with it.
 */
public class ControlList extends Control {
    /**
     * Starts empty, so until it is filled the list moves and updates only itself and draws
     * nothing.
     */
    public Control[] children = {};

    public ControlList(ControlHost<?> host, int[] ids) {
        super(host, ids);
    }

    @Override
    public void moveAlongPath(float x, float y, boolean forward, float time) {
        super.moveAlongPath(x, y, forward, time);
        for (Control child : children)
            child.moveAlongPath(x, y, forward, time);
    }

    @Override
    public void updateState(float delta) {
        super.updateState(delta);
        for (Control child : children)
            child.updateState(delta);
    }

    @Override
    public void drawFrame(float delta) {
        for (Control child : children)
            child.drawFrame(delta);
    }
}
