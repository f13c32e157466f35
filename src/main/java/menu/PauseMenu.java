/*
 * A two-option pause menu that handles keys and taps only while the PauseHandler reports paused,
 * then tells the MenuListener which option was chosen. open() sets the cursor and clears the last
 * choice. The cursor is an index into OPTIONS, while the chosen value is the sheet entry itself.
 */
package menu;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.core.GameState;
import app.menu.MenuScene;
import hud.PauseHandler;

/**
 * The story's pause menu, drawn from the interface sheet: entry 0 is its panel and the options are
 * entries 2 (resume) and 4 (exit). While paused, up and down move the cursor, confirm chooses,
 * back chooses resume; a tap chooses the option under it. The chosen entry is selectedOption.
 */
public class PauseMenu extends MenuScene {
    /**
     * Index 0 (entry 2) is resume and index 1 (entry 4) is exit. Touch, back and draw all assume
     * this order.
     */
    public static final int[] OPTIONS = {2, 4};
    public final int[] ids;
    public int selectedOption = -1, cursor;
    final MenuListener listener;
    final PauseHandler handler;

    public PauseMenu(MenuListener listener, int[] ids, PauseHandler handler) {
        this.listener = listener;
        this.ids = ids;
        this.handler = handler;
    }

    public void open(int index) {
        cursor = index;
        selectedOption = -1;
        visible = true;
    }

    void choose(int index) {
        cursor = index;
        // The listener receives the sheet entry (2 or 4), not the index.
        selectedOption = OPTIONS[index];
        listener.onMenuEvent(new MenuEvent(selectedOption));
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // False when not paused, so other scenes get the input.
        if (!handler.isPaused()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // With two options, up and down both toggle: (0+1)%2 = 1 and (1+1)%2 = 0.
                cursor = (cursor + 1) % OPTIONS.length;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                choose(cursor);
            } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                choose(0);
            }
        }
        // While paused, every key is consumed, even ones it ignores and key-ups.
        return true;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (!handler.isPaused()) {
            return false;
        }
        // Flips the tap to a y-up 480-unit scale. Example: a tap at y 500 on a 960-high view gives
        // 480 - 250 = 230.
        float y = 480f - event.getY() * 480f / Math.max(1, GameState.engine.view.getHeight());
        if (event.getAction() == MotionEvent.ACTION_UP && y >= 150f && y < 290f) {
            // 220 to 290 chooses resume and 150 to 220 chooses exit, so 230 picks resume.
            choose(y >= 220f ? 0 : 1);
        }
        return true;
    }

    public void draw(float delta) {
        GLRenderer renderer = GameState.renderer;
        renderer.drawRegionScaled(ids[0], 427f, 120f, 1f, 1f, false);
        for (int i = 0; i < OPTIONS.length; i++) {
            // Rows sit at y 230 and 160. The 240-wide highlight starts at 307, so it is centred on
            // 427 like the images.
            float y = 230f - 70f * i;
            if (i == cursor) {
                renderer.drawRegionQuad(0x60FFFFFF, 307f, y - 5f, 240f, 60f, false, 0x60FFFFFF);
            }
            renderer.drawRegionScaled(ids[OPTIONS[i]], 427f, y, 1f, 1f, false);
        }
    }
}
