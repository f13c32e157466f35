package layer;

/** A drifting sprite (a cloud) whose wobble runs along its angle. */
public class FloatingSprite extends SpriteAnimation {
    public FloatingSprite(boolean looping) {
        this.looping = looping;
    }

    public SpriteLayer buildFloating() {
        return new SpriteLayer(this);
    }
}
