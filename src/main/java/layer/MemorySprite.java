package layer;

/** A memory image, drawn at the given depth of its page (deeper ones behind). */
public class MemorySprite extends SpriteAnimation {
    public MemorySprite(int depth) {
        this.depth = depth;
    }
}
