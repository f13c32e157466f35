package layer;

/**
 * A whole-screen fade run over the effect's steps: mode 1 fades to black, any other to white;
 * reversed fades back out instead.
 */
public class ScreenEffect extends ColorOverlay {
    public int mode;
    public boolean reversed;

    /** Starts the effect unshown, with its run started over. */
    public void prepare() {
        place(0f, 0f, 1f, 0f);
        time = 0;
    }

    @Override
    public void draw(int[] pageIds, float pageAlpha) {
        float length = duration();
        float done = length > 0 ? Math.min(1f, time / length) : 1f;
        colorA = colorB = mode == 1 ? 0xFF000000 : 0xFFFFFFFF;
        alpha = reversed ? 1f - done : done;
        super.draw(pageIds, pageAlpha);
    }
}
