package widgets;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.tutorial.BaseScreen;
import gfx.ColorUtils;

/**
 * The screen's four buttons along the bottom: 0 confirm, 1 second action, 2 back, 3 fourth
 * action. A button that is off is not drawn and its key does nothing. Mode 1 moves the bar to
 * the right, clear of the fighter grid.
 */
public class ButtonBar extends MenuWidget {
    private static final int[] COLORS = {0xFF30B050, 0xFF3070D0, 0xFFD04040, 0xFFD0C030};
    public final boolean[] buttons = new boolean[4];
    public int mode;

    public ButtonBar(BaseScreen screen, int[] resources) {
        super(screen, resources, 427f, 22f);
    }

    public void setButtons(boolean confirm, boolean second, boolean back, boolean fourth) {
        buttons[0] = confirm;
        buttons[1] = second;
        buttons[2] = back;
        buttons[3] = fourth;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void render(GLRenderer renderer, float screenAlpha) {
        float left = x - 150f + mode * 250f;
        for (int i = 0; i < 4; i++) {
            if (buttons[i]) {
                int color = ColorUtils.withAlpha(COLORS[i], alpha * screenAlpha);
                renderer.drawRegionQuad(color, left + i * 80f, y - 15f, 60f, 30f, false, color);
            }
        }
    }
}
