package mirroring;

import anim.AnimFrame;
import physics.CharacterStats;

/**
 * A key frame copied from another and drawn mirrored on the given axis count.
 */
public final class MirroredFrame extends AnimFrame {
    public final int mirror;

    public MirroredFrame(AnimFrame source, CharacterStats owner, int mirror) {
        super(source, owner);
        this.mirror = mirror;
    }
}
