package app.session;

import android.util.Log;

import java.util.List;

import app.core.GameState;
import app.launch.StateSpec;
import app.threads.BitReader;
import game.scene.LevelScene;
import app.menu.MenuScene;
import app.story.StoryScene;
import app.tutorial.EffectBuilder;
import app.tutorial.TrainingMenuScreen;
import scene.BaseScene;

/**
 * The run of screens: begin() opens the screen for GameState.mode, a spec added to pending
 * opens on the next update, and history keeps every spec that was opened.
 */
public class SessionState {
    /** The player numbers of the first and second player. */
    public static int playerOne = 0, playerTwo = 1;

    public MenuScene current;
    /** The input devices claimed by the first and second player, -1 while none is. */
    public int first, second;
    public boolean enabled;
    public List<StateSpec> pending;
    public List<StateSpec> history;

    public void begin() {
        StateSpec start = new StateSpec();
        start.mode = GameState.mode;
        open(start);
    }

    /** Leaves the current screen for the one the spec names. */
    public void open(StateSpec spec) {
        if (current != null) {
            current.stop();
            current.shutdown();
        }
        history.add(spec);
        current = create(spec);
        Log.i("Session", "screen " + spec.mode + ": " + current);
        if (current == null) {
            // Nothing to open next: the game ends, as back does on an app's first screen.
            Log.i("Session", "no screen for mode " + spec.mode + ": the activity finishes");
            GameState.activity.finish();
        }
    }

    /** The screen for a spec's mode, or null for a mode no screen has. */
    public MenuScene create(StateSpec spec) {
        switch (spec.mode) {
            case 8:
                return BaseScene.open(new StoryScene(), spec);
            case 0:
            case 14:
                return new TrainingMenuScreen(new int[224], new EffectBuilder());
            case 1:
            case 2:
            case 3:
                LevelScene round = new LevelScene();
                round.params = spec.params;
                round.reader = new BitReader();
                round.initRound();
                return round;
            default:
                return null;
        }
    }

    public void update(float delta) {
        if (!enabled) {
            return;
        }
        if (!pending.isEmpty()) {
            open(pending.remove(0));
        }
        if (current != null) {
            current.update(delta);
        }
    }

    public void stop() {
        enabled = false;
        if (current != null) {
            current.stop();
        }
    }

    public void shutdown() {
        enabled = false;
        if (current != null) {
            current.shutdown();
            current = null;
        }
        pending.clear();
    }
}
