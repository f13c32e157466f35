package anim;

/** A frame of a track's clip, shown and hidden by its steps. */
public class Clip extends Motion {
    public Clip(boolean looping) {
        this.looping = looping;
    }

    public Clip(int depth) {
        super(depth);
    }
}
