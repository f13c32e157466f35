package app.layers;

import java.util.ArrayList;

import hud.Hud;

/**
 * The fight scene's draw layers, indexed by the ids in hud.Hud.
 */
public final class LayerSet {
    public final ArrayList<Layer> layers = new ArrayList<>();

    public LayerSet() {
        for (int i = 0; i < Hud.LAYER_COUNT; i++)
            layers.add(new Layer());
    }

    public void draw(float delta) {
        for (Layer layer : layers)
            layer.draw(delta);
    }
}
