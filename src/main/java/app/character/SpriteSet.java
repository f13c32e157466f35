package app.character;

import controls.ChangeListener;
import controls.ControlGroup;
import controls.ControlHost;

/**
 * A sprite set of pooled entries: frameCount counts the frames it has run, looping restarts
 * finished entries.
 */
public final class SpriteSet extends ControlHost<ControlGroup> {
    public int frameCount;
    public ChangeListener[] listeners = {};
    public SpriteEntry[] entries = {};
    public boolean looping;

    public SpriteSet(PlayerCharacter world) {
        super(world);
    }

    @Override
    public void update(float delta) {
        frameCount++;
        super.update(delta);
    }
}
