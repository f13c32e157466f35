package widgets;

import app.tutorial.BaseScreen;

/** A pair of arrows around a chooser at (x, y); kind tells which chooser it flanks. */
public class ArenaSelect extends MenuWidget {
    public final int kind;

    public ArenaSelect(BaseScreen screen, int[] resources, int x, int y, int kind) {
        super(screen, resources, x, y);
        this.kind = kind;
    }
}
