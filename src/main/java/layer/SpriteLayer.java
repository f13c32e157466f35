package layer;

/** One layer of a story page: it runs its sprite's steps and draws it. */
public class SpriteLayer {
    public final SpriteAnimation animation;

    public SpriteLayer(SpriteAnimation animation) {
        this.animation = animation;
    }

    public void update(float delta) {
        animation.update(delta);
    }

    public void draw(int[] pageIds, float pageAlpha) {
        animation.draw(pageIds, pageAlpha);
    }
}
