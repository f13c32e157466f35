package app.tutorial;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;

import app.core.GameState;
import app.launch.StateSpec;
import app.menu.MenuScene;
import gfx.ColorUtils;
import util.Clock;
import widgets.ButtonBar;
import widgets.MenuWidget;

/**
 * Base of the menu screens: numbered states with fades between them, keys and touches routed to
 * the widgets, a button bar, and leave() handing params to the session as the next screen.
 * requestState(s) fades the current state out with phase holding the target s; goToState(s)
 * then enters s and fades it in. A state's onStateEnter may set phase to the state back leads
 * to (by default the one before). Once in, phase is -1 and the screen takes input.
 */
public class BaseScreen extends MenuScene {
    public ArrayList widgets = new ArrayList();
    public String[] titles, hints;
    public int panelImage, panelWidth, panelHeight;
    public int[] iconImages;
    public int titleImage, titleOffset;
    public ButtonBar buttonBar;
    public int state = -1, previousState = -1, phase = -1;
    /** ms spent in the current state. */
    public float elapsed;
    public int[] resources;
    /** The devices whose keys this screen takes (any while empty). */
    public ArrayList devices = new ArrayList();
    public Clock clock = new Clock();
    public float titleProgress;
    public boolean touchConsumed;
    /** Whether the panel, title and hint frame is drawn. */
    public final boolean framed;
    public int backState = -1;
    public boolean started, left, transition;
    private float downX, downY;

    public BaseScreen(int[] resources, boolean framed, EffectBuilder effects) {
        this.resources = resources;
        this.framed = framed;
        buttonBar = new ButtonBar(this, resources);
        visible = true;
    }

    /** A screen whose button bar starts shown or not, in the given mode, at (barX, barY). */
    public BaseScreen(int[] resources, boolean framed, boolean barShown, int barMode, int barX, int barY, EffectBuilder effects) {
        this(resources, framed, effects);
        buttonBar.visible = barShown;
        buttonBar.setMode(barMode);
        buttonBar.x = barX;
        buttonBar.y = barY;
    }

    /** Back from the first state: the screen leaves. */
    public void onUpdate() {
        leave();
    }

    /** Confirm: on to the next state. */
    public void advanceStep() {
        requestState(state + 1);
    }

    public void requestState(int target) {
        phase = target;
        if (!clock.isLeaving()) {
            clock.start(Clock.LEAVING);
        }
    }

    public void goToState(int newState) {
        previousState = state;
        state = newState;
        elapsed = 0f;
        for (Object widget : widgets) {
            ((MenuWidget) widget).hide();
        }
        onStateEnter();
        clock.start(Clock.ENTERING);
    }

    public void onStateEnter() {
    }

    /** Sets the button bar for the current state and selection; called every tick. */
    public void updateButtonBar() {
    }

    /** Starts the screen over. */
    public void reloadProgress() {
        state = previousState = phase = backState = -1;
        left = transition = false;
        clock.start(0);
    }

    /** The whole screen fades out with the state it is leaving. */
    public void playTransition() {
        transition = true;
    }

    /** Hands params to the session as the next screen, once: LOADER_MODE names its mode. */
    public void leave() {
        if (left) {
            return;
        }
        left = true;
        StateSpec next = new StateSpec();
        next.mode = params.getInt("LOADER_MODE", -1);
        next.params = params;
        GameState.session.pending.add(next);
        Log.i("Session", "hand-off to mode " + next.mode + ": " + params.values);
    }

    public float fadeIn(float duration, float delay) {
        return Math.max(0f, Math.min(1f, (elapsed - delay) / duration));
    }

    public float fadeOut(float duration, float delay) {
        return 1f - fadeIn(duration, delay);
    }

    public void tick(float time) {
        if (!started) {
            started = true;
            reloadProgress();
        }
        elapsed += time;
        for (Object widget : widgets) {
            ((MenuWidget) widget).update(time);
        }
        if (clock.update(time)) {
            if (clock.isLeaving()) {
                goToState(phase);
            } else {
                backState = phase != state ? phase : state - 1;
                phase = -1;
                clock.start(Clock.SHOWN);
            }
        }
        updateButtonBar();
    }

    @Override
    public void update(float delta) {
        tick(delta);
    }

    @Override
    public void render(GLRenderer renderer) {
        render(transition ? (clock.isLeaving() ? clock.getProgress(0f) : 0f) : 1f);
    }

    /** Draws the frame, the shown widgets and the bar, all faded by alpha. */
    public void render(float alpha) {
        GLRenderer renderer = GameState.renderer;
        if (framed && titles != null && state >= 0 && state < titles.length) {
            int panel = ColorUtils.withAlpha(0xFF182030, alpha);
            renderer.drawRegionQuad(panel, 427f - panelWidth / 2f, 240f - panelHeight / 2f, panelWidth, panelHeight, false, panel);
            int white = ColorUtils.withAlpha(-1, alpha * clock.getProgress(0f));
            renderer.drawTextInternal(titles[state], 427f, 420f, 0.8f, white, titles[state].length(), true, 1);
            renderer.drawTextInternal(hints[state], 427f, 45f, 0.4f, white, hints[state].length(), false, 1);
        }
        for (Object widget : widgets) {
            MenuWidget w = (MenuWidget) widget;
            if (w.visible) {
                w.render(renderer, alpha);
            }
        }
        if (buttonBar.visible) {
            buttonBar.render(renderer, alpha);
        }
    }

    /** The front shown widget that takes input, or null. */
    public MenuWidget activeWidget() {
        for (int i = widgets.size() - 1; i >= 0; i--) {
            MenuWidget w = (MenuWidget) widgets.get(i);
            if (w.visible && w.interactive) {
                return w;
            }
        }
        return null;
    }

    /**
     * Back keys (BACK, ESCAPE, DEL, B) go back while the bar's back button is on, confirm keys
     * (ENTER, DPAD_CENTER, A) advance while its confirm button is on, arrows move the front
     * widget. Keys come from deviceId; others than these are not handled.
     */
    public boolean onKeyPressed(int keyCode, int deviceId) {
        if (state < 0 || !devices.isEmpty() && !devices.contains(deviceId)) {
            return false;
        }
        boolean idle = phase == -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_BUTTON_B:
                if (idle && buttonBar.buttons[2]) {
                    if (backState < 0) {
                        onUpdate();
                    } else {
                        requestState(backState);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
                if (idle && buttonBar.buttons[0]) {
                    advanceStep();
                }
                return true;
            default:
                MenuWidget widget = activeWidget();
                return idle && widget != null && widget.onKey(keyCode, deviceId);
        }
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN && onKeyPressed(keyCode, event.getDeviceId());
    }

    /** Touches, in screen units (screenX, screenY), go to onTouchDown, onTouchUp and, for a short move, onTap. */
    @Override
    public boolean onTouch(MotionEvent event) {
        int i = event.getActionIndex();
        float x = screenX(event.getX(i)), y = screenY(event.getY(i));
        int pointer = event.getPointerId(i);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                downX = x;
                downY = y;
                return onTouchDown(pointer, x, y, event.getPressure(i), event.getTouchMajor(i), event.getTouchMinor(i));
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                boolean handled = onTouchUp(pointer, x, y, event.getPressure(i), event.getTouchMajor(i), event.getTouchMinor(i));
                if (Math.abs(x - downX) < 20f && Math.abs(y - downY) < 20f) {
                    handled |= onTap(pointer, x, y);
                }
                return handled;
            default:
                return false;
        }
    }

    public boolean onTouchDown(int pointer, float x, float y, float pressure, float major, float minor) {
        return false;
    }

    public boolean onTouchUp(int pointer, float x, float y, float pressure, float major, float minor) {
        return false;
    }

    public boolean onTap(int pointer, float x, float y) {
        return false;
    }
}
