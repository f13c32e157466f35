package anim;

/** A sprite of a track that fades by its steps. */
public class Fade extends Clip {
    public Fade(boolean looping) {
        super(looping);
    }
}
