package com.taltabex.aeaeaengine.platform.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

import app.core.GameState;
import app.menu.MenuScene;

/** Takes the activity's keys and the view's touches and hands them to the current screen. */
public class InputManager {
    public boolean enabled = true;

    public boolean handleKey(int keyCode, KeyEvent event) {
        MenuScene screen = GameState.session.current;
        return enabled && screen != null && screen.onKey(keyCode, event);
    }

    public boolean handleTouch(MotionEvent event) {
        MenuScene screen = GameState.session.current;
        return enabled && screen != null && screen.onTouch(event);
    }

    public void shutdown() {
        enabled = false;
    }
}
