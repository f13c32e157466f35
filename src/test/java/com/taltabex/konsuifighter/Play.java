package com.taltabex.konsuifighter;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.character.GameContext;
import app.character.PlayerCharacter;
import app.core.GameState;
import app.menu.MenuScene;
import app.state.StateFactory;

/**
 * The README's start: runs the real activity under Robolectric and replays the input script
 * named by -Dscript, one command a line: "key NAME" (press and release, NAME as in KEYCODE_NAME),
 * "down NAME", "up NAME", "touch X Y" (a tap at view pixels), "wait MS", "sequence ID" (opens the
 * story sequence spec StateFactory.createSequenceState(ID)), "fighter N" (creates fighter number N,
 * which then runs with the frame loop), "action N" (the fighter tries action N), "# comment". Prints
 * each screen change and, after each command, what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private MenuScene shown;
    private boolean fontShown;
    private PlayerCharacter fighter;
    private String fighterShown;

    @Test
    public void play() throws Exception {
        KonsuiFighterActivity activity = Robolectric.buildActivity(KonsuiFighterActivity.class).setup().get();
        System.out.println("started: licence refused, finishing=" + activity.isFinishing());
        run(500);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            String[] word = line.trim().split("\\s+");
            if (word[0].isEmpty() || word[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (word[0]) {
                case "key":
                    press(activity, word[1], true);
                    press(activity, word[1], false);
                    break;
                case "down":
                case "up":
                    press(activity, word[1], word[0].equals("down"));
                    break;
                case "touch":
                    touch(activity, MotionEvent.ACTION_DOWN, word);
                    run(48);
                    touch(activity, MotionEvent.ACTION_UP, word);
                    break;
                case "sequence":
                    GameState.session.pending.add(StateFactory.createSequenceState(Integer.parseInt(word[1])));
                    break;
                case "fighter":
                    fighter = PlayerCharacter.create(Integer.parseInt(word[1]), new GameContext());
                    break;
                case "action":
                    System.out.println("  " + (fighter.tryTransition(Integer.parseInt(word[1])) ? "started" : "refused"));
                    break;
                case "wait":
                    run(Integer.parseInt(word[1]));
                    break;
                default:
                    System.out.println("  unknown command");
            }
            run(50);
            System.out.println("  shows: " + GameState.session.current);
        }
        activity.finish();
    }

    private void press(KonsuiFighterActivity activity, String name, boolean down) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        KeyEvent event = new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code);
        boolean handled = down ? activity.onKeyDown(code, event) : activity.onKeyUp(code, event);
        System.out.println("  " + (down ? "down " : "up ") + name + (handled ? " handled" : " not handled"));
    }

    private void touch(KonsuiFighterActivity activity, int action, String[] word) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(word[1]), Float.parseFloat(word[2]), 0);
        activity.findViewById(com.TaltaBex.KonsuiFighter.R.id.game_view).dispatchTouchEvent(event);
    }

    /** Runs the frame loop for ms of game time, printing each change of screen. */
    private void run(int ms) throws InterruptedException {
        for (int step = 0; step < ms; step += 16) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            // No GL thread runs here: the runner draws each frame in its place.
            GameState.renderer.onDrawFrame(null);
            // A moment of real time a frame, so content loading on its threads keeps pace.
            Thread.sleep(1);
            if (!fontShown && GameState.renderer.fonts != null) {
                fontShown = true;
                System.out.println("content: Font delivered, " + GameState.renderer.fonts[0].glyphs.length + " glyphs, "
                        + GameState.renderer.regions.size() + " regions, " + GameState.renderer.textures.size() + " textures");
            }
            if (fighter != null) {
                fighter.update(16);
                fighter.draw(1.0f);
                if (!fighter.toString().equals(fighterShown)) {
                    fighterShown = fighter.toString();
                    System.out.println("fighter: " + fighterShown);
                }
            }
            if (GameState.session.current != shown) {
                shown = GameState.session.current;
                System.out.println("screen: " + shown);
            }
        }
    }
}
