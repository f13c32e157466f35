/*
 * Turns pause and skip keys, and taps in the top strip of the screen, into calls on the
 * PauseHandler and SkipHandler, and draws both buttons while not paused. Taps are scaled to the
 * 854x480 screen with y measured from the top.
 */
package hud;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.core.GameState;
import app.menu.MenuScene;

/**
 * The story's pause and skip controls: back, escape or start pause; select or tab skip (pressed
 * and released); a tap on the pause button (top right) or the skip button (top left) does the same.
 */
public class HudControls extends MenuScene {
    final PauseHandler pause;
    final SkipHandler skip;

    public HudControls(PauseHandler pause, SkipHandler skip) {
        this.pause = pause;
        this.skip = skip;
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // Any action other than down, including up, counts as a skip release.
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE
                || keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            if (down) {
                pause.onPausePressed();
            }
            // True on key-up as well, so a SceneGroup stops here for the whole press.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == KeyEvent.KEYCODE_TAB) {
            if (down) {
                skip.onSkipPressed();
            } else {
                skip.onSkipReleased();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Math.max keeps a view that has not been laid out (size 0) from dividing by zero.
        int width = Math.max(1, GameState.engine.view.getWidth());
        int height = Math.max(1, GameState.engine.view.getHeight());
        // Example: on a 1708x960 view, a tap at (1600, 50) maps to (800, 25), which is in the
        // pause corner.
        float x = event.getX() * 854f / width, y = event.getY() * 480f / height;
        // False for touches below the 60-unit strip, for the band between the buttons, and for
        // every touch while paused, so the pause menu receives them.
        if (y > 60f || pause.isPaused() || x > 80f && x < 774f) {
            return false;
        }
        int action = event.getAction();
        // Pause acts when the finger lifts; skip acts on both press and lift. Other actions in a
        // corner are still consumed.
        if (x >= 774f && action == MotionEvent.ACTION_UP) {
            pause.onPausePressed();
        } else if (x <= 80f && action == MotionEvent.ACTION_DOWN) {
            skip.onSkipPressed();
        } else if (x <= 80f && action == MotionEvent.ACTION_UP) {
            skip.onSkipReleased();
        }
        return true;
    }

    public void draw(float delta) {
        if (pause.isPaused()) {
            return;
        }
        GLRenderer renderer = GameState.renderer;
        // Two half-transparent bars at the top right make the pause button; the box at the top
        // left is the skip button.
        renderer.drawRegionQuad(0x80FFFFFF, 794f, 430f, 12f, 40f, false, 0x80FFFFFF);
        renderer.drawRegionQuad(0x80FFFFFF, 818f, 430f, 12f, 40f, false, 0x80FFFFFF);
        renderer.drawRegionQuad(0x80FFFFFF, 10f, 430f, 60f, 40f, false, 0x80FFFFFF);
        if (renderer.fonts != null) {
            renderer.drawTextCentered(40f, 440f, 0.4f, -1, "SKIP");
        }
    }
}
