package app.character;

import physics.CharacterStats;
import track.TrackSet;

/**
 * A fighter's animation slots, one per action, and the player that runs the active one: the slot
 * of the current action (activeIndex) advances while playing.
 */
public final class AnimationSet {
    public final TrackSet[] slots;
    public int activeIndex = -1;
    public boolean playing = true;

    public AnimationSet(CharacterStats owner, int count) {
        slots = new TrackSet[count];
        for (int i = 0; i < count; i++)
            slots[i] = new TrackSet(owner, 4);
    }

    /** The slot of the action being played. */
    public TrackSet acquire() {
        return slots[Math.max(activeIndex, 0)];
    }

    /** Makes slot index the active one, from its first frame. */
    public void start(int index) {
        activeIndex = index;
        slots[index].rewind();
    }

    public void release(int index) {
        slots[index].rewind();
        slots[index].pressed = false;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** Loads the frame data of the action just entered into its slot; null keeps the slot's own. */
    public void setFrameData(byte[] data) {
        if (data != null)
            acquire().data = data;
    }

    public void update(float delta) {
        if (playing && activeIndex >= 0)
            slots[activeIndex].advance(delta);
    }
}
