package anim;

/** A Motion drawn at a depth of its page (deeper ones behind). */
public class SpriteMotion extends Motion {
    public SpriteMotion(int depth) {
        super(depth);
    }
}
