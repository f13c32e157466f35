package app.layers;

import java.util.ArrayList;

import controls.Control;

/**
 * One draw layer of the fight: the controls it draws, in order.
 */
public final class Layer {
    /** Layer id of short-lived effects. */
    public static final int effects = 4;

    public final ArrayList<Control> controls = new ArrayList<>();

    public void draw(float delta) {
        for (int i = 0; i < controls.size(); i++)
            controls.get(i).drawFrame(delta);
    }
}
