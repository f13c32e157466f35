package layer;

/** A memory image's layer, drawn at the given depth of its page. */
public class MemoryLayer extends SpriteLayer {
    public MemoryLayer(SpriteAnimation animation, int depth) {
        super(animation);
        animation.setDepth(depth);
    }
}
