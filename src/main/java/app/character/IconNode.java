package app.character;

import controls.ControlHost;

/**
 * An icon (with optional child icons) showing frame number icon of its host's ids.
 */
public final class IconNode extends ControlList {
    public IconNode(ControlHost<?> host, int[] ids) {
        this(host, ids, 0);
    }

    public IconNode(ControlHost<?> host, int[] ids, int icon) {
        super(host, ids);
        beginFrames();
        addFrame(icon);
        endFrames();
    }
}
