/*
 * Checks what starting the activity leaves in the static GameState, and that the activity passes
 * key presses to the session's current screen only while input is enabled. It also checks that
 * pause and stop turn the engine, input and renderer flags off, and that restart and resume turn
 * them back on. Each test builds its own activity with Robolectric, and building it fills
 * GameState.
 */
package com.taltabex.konsuifighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.GameState;
import app.menu.MenuScene;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** A screen that records the keys it is handed. */
    static class KeyScreen extends MenuScene {
        /**
         * Stays -1 until a key reaches this screen.
         */
        int lastKey = -1;

        @Override
        public boolean onKey(int keyCode, KeyEvent event) {
            lastKey = keyCode;
            // Returning true is what makes the activity's onKeyDown report the key as handled.
            return true;
        }
    }

    @Test
    public void startFillsGameStateBehindTheRefusedLicence() {
        KonsuiFighterActivity activity = Robolectric.buildActivity(KonsuiFighterActivity.class).setup().get();
        // The activity is already finishing right after setup, yet every GameState field below is
        // filled.
        assertTrue(activity.isFinishing());
        assertEquals("3.2024.12.147", GameState.version);
        assertEquals("local-client", GameState.clientId);
        assertEquals(activity, GameState.activity);
        assertNotNull(GameState.renderer);
        assertNotNull(GameState.resources);
        assertTrue(GameState.session.enabled);
        // One spec in history: the screen opened at start.
        assertEquals(1, GameState.session.history.size());
        assertTrue(GameState.engine.running);
    }

    @Test
    public void keysReachTheCurrentScreenThroughTheInputManager() {
        KonsuiFighterActivity activity = Robolectric.buildActivity(KonsuiFighterActivity.class).setup().get();
        KeyScreen screen = new KeyScreen();
        // Replaces the current screen directly so keys land in KeyScreen.
        GameState.session.current = screen;
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, down));
        assertEquals(KeyEvent.KEYCODE_DPAD_LEFT, screen.lastKey);
        // With input disabled, the key is not passed on and lastKey stays -1.
        GameState.input.enabled = false;
        screen.lastKey = -1;
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, down);
        assertEquals(-1, screen.lastKey);
    }

    @Test
    public void lifecycleCallsReachTheSubsystems() {
        ActivityController<KonsuiFighterActivity> controller = Robolectric.buildActivity(KonsuiFighterActivity.class).setup();
        // Pause then stop switches off all three flags.
        controller.pause().stop();
        assertFalse(GameState.engine.running);
        assertFalse(GameState.input.enabled);
        assertFalse(GameState.renderer.ready);
        // Comes back through restart, start and resume, the order the platform uses after a stop.
        controller.restart().start().resume();
        assertTrue(GameState.engine.running);
        assertTrue(GameState.input.enabled);
        assertTrue(GameState.renderer.ready);
        long before = GameState.engine.lastFrame;
        // Idling the main looper 100 ms must run at least one frame, moving lastFrame forward.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(GameState.engine.lastFrame > before);
    }
}
