package app.actors.lasers;

import app.character.ControlList;
import app.threads.BitReader;
import scene.DrawContext;

/**
 * Sends its child lasers out together; reader is the random source the group hands on, read from
 * readIndex with readOffset.
 */
public final class RingGroup extends ControlList {
    public BitReader reader;
    public int readIndex;
    public int readOffset;

    public RingGroup(DrawContext context, int[] ids) {
        super(context, ids);
    }
}
