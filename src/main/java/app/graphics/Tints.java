package app.graphics;

import app.layers.Layer;
import hud.Hud;

/**
 * The layers effects are tinted by: base effects, the shadow under the world, and highlights
 * over it.
 */
public final class Tints {
    public static final int BASE = Layer.effects;
    public static final int SHADOW = Hud.worldLayer;
    public static final int HIGHLIGHT = Hud.overlayLayer;

    private Tints() {
    }
}
