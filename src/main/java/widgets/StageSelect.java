package widgets;

import app.tutorial.BaseScreen;

/**
 * A row of the arenas to choose from, ids 0 to 8. A touch chooses the arena it is released on
 * (or taps); confirming needs an arena chosen.
 */
public class StageSelect extends MenuWidget {
    public ButtonBar buttonBar;

    public StageSelect(BaseScreen screen, int[] resources) {
        super(screen, resources, 427f, 240f);
        addRow("ARENA");
    }

    public boolean canConfirm() {
        return selectedIndex > -1;
    }

    public int getSelection() {
        return selectedIndex;
    }

    /** A touch going down only presses the arena under it. */
    @Override
    public boolean handleTouchDown(int pointer, float x, float y, float pressure, float major, float minor) {
        pressed = itemAt(x, y);
        return pressed > -1;
    }

    public boolean handleTouchUp(int pointer, float x, float y, float pressure, float major, float minor) {
        int i = itemAt(x, y);
        boolean chosen = i > -1 && i == pressed;
        if (chosen) {
            choose(i);
        }
        pressed = -1;
        return chosen;
    }

    public boolean handleTap(int pointer, float x, float y) {
        int i = itemAt(x, y);
        if (i > -1) {
            choose(i);
        }
        return i > -1;
    }
}
