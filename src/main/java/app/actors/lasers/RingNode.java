package app.actors.lasers;

import controls.Control;
import scene.DrawContext;

/**
 * The ring drawn around a fighter while its lasers fly.
 */
public final class RingNode extends Control {
    public RingNode(DrawContext context, int[] ids, float x, float y, float w, float h, boolean fixed, int layer, boolean a, boolean b, boolean c, boolean d, boolean e, boolean f, boolean g) {
        super(context, ids, x, y, w, h, fixed, layer, a, b, c, d, e, f, g);
    }
}
