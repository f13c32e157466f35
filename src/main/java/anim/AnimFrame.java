package anim;

import physics.CharacterStats;

/**
 * One key frame of an animation track: the body it moves (owner), its start time t, and its play
 * flags. A copy made with the two-argument constructor takes over the source's flags.
 */
public class AnimFrame {
    public CharacterStats owner;
    public float t;
    public boolean looping;
    public boolean visible = true;
    public boolean suspended;
    public boolean cancelled;
    public boolean complete;

    public AnimFrame(CharacterStats owner) {
        this.owner = owner;
    }

    public AnimFrame(AnimFrame source, CharacterStats owner) {
        this.owner = owner;
        looping = source.looping;
        visible = source.visible;
        suspended = source.suspended;
    }

    public boolean isComplete() {
        return complete;
    }

    // The frame a hit landed on (source) and its target id, which the computer opponent's scripts wait for.
    public AnimFrame source;
    public int id;

    public int getId() {
        return id;
    }
}
