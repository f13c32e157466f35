package track;

import physics.CharacterStats;

/**
 * One animation slot of a fighter (one per action): its tracks, the frame it has reached, its
 * draw order, and whether it shows. pressed is set by the fighter's controller while the action's
 * button is held; data is the frame data the action's state loads on entry.
 */
public final class TrackSet {
    /** Length of one animation frame in the game's time units (ms). */
    public static final float FRAME_TIME = 1000f / 60f;

    public final AnimTrack[] tracks;
    public int frame;
    public int zOrder;
    public boolean enabled;
    public boolean pressed;
    public float time;
    public byte[] data;

    public TrackSet(CharacterStats owner, int trackCount) {
        tracks = new AnimTrack[trackCount];
        for (int i = 0; i < trackCount; i++)
            tracks[i] = new AnimTrack(owner);
    }

    /** Advances the slot's clock; the frame holds on the last one of its data. */
    public void advance(float delta) {
        time += delta;
        frame = (int) (time / FRAME_TIME);
        if (data != null && data.length > 0 && frame >= data.length)
            frame = data.length - 1;
    }

    public void rewind() {
        time = 0f;
        frame = 0;
    }
}
