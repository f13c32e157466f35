/*
 * Robolectric tests that open a LevelScene through the static GameState session from a StateSpec,
 * then drive it with GameState.update frames or key presses on the activity. They check the phase
 * number the round reaches, its fighters, stage, HUD timer and the colour it renders. start builds
 * the activity before each test. open reads the round back from session.current right after
 * opening it, so each test works on the round it opened last.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.core.GameState;
import app.launch.StateSpec;
import app.state.StateFactory;
import com.taltabex.konsuifighter.KonsuiFighterActivity;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    private KonsuiFighterActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(KonsuiFighterActivity.class).setup().get();
    }

    private LevelScene open(StateSpec spec) {
        GameState.session.open(spec);
        return (LevelScene) GameState.session.current;
    }

    /** Runs frames of delta ms until the round reaches the phase. */
    private void runUntil(LevelScene round, int phase, float delta) throws InterruptedException {
        // The 2000-frame cap turns a round that never reaches the phase into a failed assert
        // instead of a hang. The loop also stops on a phase already past the target, and the
        // equality check then fails.
        for (int frame = 0; frame < 2000 && round.phase < phase; frame++) {
            GameState.update(delta);
            Thread.sleep(1);
        }
        assertEquals(phase, round.phase);
    }

    @Test
    public void matchSpecSetsUpTheRoundWithItsFightersStageAndTime() throws Exception {
        // As asserted, the first argument becomes stage 4 and the names give fighter numbers 2 and
        // 3.
        LevelScene round = open(StateFactory.createMatchState(4, 3, "Kenta", "Yasu"));
        assertEquals(2, round.fighters[0].number);
        assertEquals(3, round.fighters[1].number);
        assertEquals(4, round.stage);
        assertEquals(90f, round.hud.timer.value, 0f);
        assertTrue(round.fighters[0].physicsX.posX < round.fighters[1].physicsX.posX);
        runUntil(round, 3, 16);
    }

    @Test
    public void keyPressSkipsToTheClosingPhase() throws Exception {
        StateSpec spec = new StateSpec();
        spec.mode = 2;
        LevelScene round = open(spec);
        // With spec mode 2, one press while the round runs moves the phase straight to 1.
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        activity.onKeyDown(KeyEvent.KEYCODE_A, key);
        assertEquals(1, round.phase);
        runUntil(round, 2, 16);
        // A second press once phase 2 is reached jumps the phase to 4, skipping 3.
        activity.onKeyDown(KeyEvent.KEYCODE_A, key);
        assertEquals(4, round.phase);
        runUntil(round, 5, 16);
        // Two more frames after phase 5 replace session.current with a scene whose text starts
        // with the 13 characters "training menu".
        GameState.update(16);
        GameState.update(16);
        assertEquals("training menu", GameState.session.current.toString().substring(0, 13));
    }

    @Test
    public void roundEndsOnTheTimer() throws Exception {
        StateSpec spec = StateFactory.createMatchState(0, 0, "Isamu", "Hitan");
        // ROUND_TIME 5 starts the timer at 5, so at most five 1000 ms updates bring it to zero,
        // and phase 3 must hold while time remains.
        spec.params.putInt(5, "ROUND_TIME");
        LevelScene round = open(spec);
        runUntil(round, 3, 16);
        for (int second = 0; second < 5 && round.hud.timer.value > 0f; second++) {
            assertEquals(3, round.phase);
            GameState.update(1000);
        }
        assertEquals(0f, round.hud.timer.value, 0f);
        // The phase only becomes 4 on the frame after the timer reaches zero.
        GameState.update(16);
        assertEquals(4, round.phase);
        assertTrue(round.phaseTime < 14000f);
    }

    @Test
    public void roundDrawsItsArenaBehindTheFightersInTheArenasColour() {
        float[][] colours = new float[2][];
        for (int i = 0; i < 2; i++) {
            // i * 4 opens stage 0, then stage 4.
            LevelScene round = open(StateFactory.createMatchState(i * 4, 0, "Kenta", "Yasu"));
            // Flushing first puts the arena's first vertex at the start of vertexArray, so floats
            // 2 to 5 are read as its colour.
            GameState.renderer.flushBatch();
            round.render(GameState.renderer);
            colours[i] = Arrays.copyOfRange(GameState.renderer.vertexArray, 2, 6);
        }
        assertFalse(Arrays.equals(colours[0], colours[1]));
    }

    @Test
    public void unknownNameIsStoredAsMinusOne() {
        // Default 0 is passed, so reading -1 shows the unknown name was written under CHARACTER_0.
        assertEquals(-1, StateFactory.createMatchState(0, 0, "Nobody", "Isamu").params.getInt("CHARACTER_0", 0));
    }
}
