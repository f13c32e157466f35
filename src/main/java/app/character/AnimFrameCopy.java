package app.character;

import anim.AnimFrame;
import physics.CharacterStats;

/**
 * A key frame put in place of another, bound to the given body.
 */
public final class AnimFrameCopy extends AnimFrame {
    public AnimFrameCopy(AnimFrame source, CharacterStats owner) {
        super(source, owner);
    }
}
