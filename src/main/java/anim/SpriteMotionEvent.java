package anim;

import layer.MemoryLayer;

/** The track layer of a Motion drawn at the given depth of its page. */
public class SpriteMotionEvent extends MemoryLayer {
    public SpriteMotionEvent(Motion motion, int depth) {
        super(motion.bound(), depth);
    }
}
