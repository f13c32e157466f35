package anim;

/** The track layer of a Clip. */
public class ClipAction extends MotionAction {
    public ClipAction(Clip clip) {
        super(clip);
    }
}
