package anim;

import layer.SheetLayer;

/** The track layer of a Motion: its sheet, if it names one, is requested when the layer first runs. */
public class MotionAction extends SheetLayer {
    public MotionAction(Motion motion) {
        super(motion.bound());
    }
}
