package track;

import anim.AnimFrame;
import physics.CharacterStats;

/**
 * One track of an animation slot: its key frames and the motion that moves them.
 */
public final class AnimTrack {
    public static final class Motion {
        public float speedX;
    }

    public final AnimFrame[] frames;
    public final Motion motion = new Motion();

    public AnimTrack(CharacterStats owner) {
        frames = new AnimFrame[] {new AnimFrame(owner)};
    }
}
