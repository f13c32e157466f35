/*
 * A control that holds a fill level between 0 and 1 and the animation tracks made for its frames;
 * updateState moves the level on each tick, after the Control's own update.
 */
package widgets;

import controls.Control;
import controls.ControlHost;
import track.AnimTrack;

/**
 * A bar (meter or charge bar): value fills at speed per second while enabled and drains at drag.
 * bindKey adds a frame and rebuild makes one animation track per frame under root.
 */
public class BarNode extends Control {
    public static final class Group {
        public Object[] nodes = {};
    }

    public static final class Root {
        public final Group[] groups = {new Group()};
    }

    public final Root root = new Root();
    public float speed = 1.0f;
    public float drag;
    public boolean enabled = true;
    public float value;
    public int key;

    public BarNode(ControlHost<?> host, int[] ids) {
        super(host, ids);
    }

    public BarNode(ControlHost<?> host, int[] ids, float x, float y, float w, float h, boolean fixed, int layer, boolean a, boolean b, boolean c, boolean d, boolean e, boolean f, boolean g, int key) {
        super(host, ids, x, y, w, h, fixed, layer, a, b, c, d, e, f, g);
        this.key = key;
    }

    public BarNode(ControlHost<?> host, int[] ids, float x, float y, float w, float h, boolean fixed, int layer, boolean a, boolean b, boolean c, int key) {
        super(host, ids, x, y, w, h, fixed, layer, a, b, c);
        this.key = key;
    }

    /**
     * Empties the bar and calls beginFrames; rebuild later calls the matching endFrames before it
     * reads sprite.frames.
     */
    public void reset() {
        value = 0.0f;
        beginFrames();
    }

    public void bindKey(int frame) {
        addFrame(frame);
    }

    public void rebuild() {
        endFrames();
        // The array is sized from sprite.frames after endFrames, so each frame gets one new
        // AnimTrack owned by body, and the group's earlier nodes are replaced.
        Object[] nodes = new Object[sprite.frames.length];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = new AnimTrack(body);
        root.groups[0].nodes = nodes;
    }

    @Override
    public void updateState(float delta) {
        super.updateState(delta);
        // While enabled the bar fills at speed per second, otherwise it drains at drag: speed 1
        // over a 250 ms delta adds 0.25, drag 2 over 250 ms takes 0.5 off, and the result is
        // clamped to 0 to 1.
        float rate = enabled ? speed : -drag;
        value = Math.max(0.0f, Math.min(1.0f, value + rate * delta / 1000.0f));
    }
}
