package layer;

/** A narration's backdrop: its frame entry with the next frame's entry drawn over it. */
public class Backdrop extends SpriteAnimation {
    public int frame, nextFrame;

    public Backdrop() {
        x = 427f;
    }

    @Override
    public void draw(int[] pageIds, float pageAlpha) {
        sprite = frame;
        super.draw(pageIds, pageAlpha);
        sprite = nextFrame;
        super.draw(pageIds, pageAlpha);
    }

    public SpriteLayer build() {
        return new SpriteLayer(this);
    }
}
