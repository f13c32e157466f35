package app.menu;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.core.GameState;
import app.params.ParamSet;

/**
 * A screen of the game. The session updates and draws its current screen each frame and the
 * input manager hands it keys and touches; the activity's own menu screen shows its label while
 * visible.
 */
public class MenuScene {
    public boolean visible;
    public String label;
    /** Values handed on to the screen that opens next. */
    public ParamSet params = new ParamSet();

    public void update(float delta) {
    }

    public void render(GLRenderer renderer) {
        if (visible && renderer.fonts != null) {
            renderer.drawTextCenteredLines(427f, 240f, 0.5f, -1, label);
        }
    }

    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    /** A view pixel's x in screen units (854 wide), through the renderer's letterboxed viewport. */
    public static float screenX(float x) {
        GLRenderer renderer = GameState.renderer;
        return renderer.scaleX > 0f ? (x - renderer.viewportX / 2f) * renderer.scaleX : x;
    }

    /** A view pixel's y in screen units (480 high, top-down), through the renderer's letterboxed viewport. */
    public static float screenY(float y) {
        GLRenderer renderer = GameState.renderer;
        return renderer.scaleY > 0f ? (y - renderer.viewportY / 2f) * renderer.scaleY : y;
    }

    public boolean onTouch(MotionEvent event) {
        return false;
    }

    public void stop() {
        visible = false;
    }

    public void shutdown() {
        visible = false;
    }
}
