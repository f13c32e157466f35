/*
 * Plays story sequences inside the running game: a sequence spec is added to the session's pending
 * list, the game is stepped in 20 ms frames with a short real sleep each so content threads can
 * load the script, and keys are sent through the activity. The tests then read the scene's
 * toString, which reports the page and its text, the pause option or skipping, and read the
 * session history to see which mode opened next. The flow is replaced before each test, so tests
 * that check flow advance fill its scenes and currentIndex themselves.
 */
package app.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.taltabex.konsuifighter.KonsuiFighterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.core.GameState;
import app.launch.StateSpec;
import app.state.StateFactory;
import app.state.StoryScenes;
import flow.ChapterProgress;
import flow.SceneFlow;
import layer.SheetSprite;
import layer.SpriteLayer;
import scene.SceneInfo;
import story.Script;
import storyline.Page;

/** The story scene opened from sequence specs in the running game, played by keys. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StorySceneTest {
    KonsuiFighterActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(KonsuiFighterActivity.class).setup().get();
        // A new flow per test keeps scenes added by one test out of the next.
        GameState.flow = new SceneFlow();
    }

    /** Runs frames of 20 ms for the given time, letting the content threads work. */
    void run(int ms) throws InterruptedException {
        // run(100) is 5 frames; a time that is not a multiple of 20 rounds up, so run(30) runs 2
        // frames.
        for (int t = 0; t < ms; t += 20) {
            GameState.update(20f);
            Thread.sleep(1);
        }
    }

    /**
     * Down then up, then 100 ms so the scene has reacted before the next check.
     */
    void key(int keyCode) throws InterruptedException {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(100);
    }

    /** Opens a sequence spec and waits until its scene is playing with its script loaded (or has given up). */
    StoryScene open(StateSpec spec) throws InterruptedException {
        // The spec only opens on a later update, hence the frames before current is read.
        GameState.session.pending.add(spec);
        run(20);
        StoryScene scene = (StoryScene) GameState.session.current;
        // Waits while the dialog ids are unset or a sequence exists whose script is not ready, up
        // to 5000 ms in 100 ms steps; a null sequence ends the wait once the ids are set.
        for (int wait = 0; (scene.dialogIds == null || scene.sequence != null && !scene.sequence.script.isReady())
                && wait < 5000; wait += 100) {
            run(100);
        }
        // Extra time so the first page is showing when the test reads the scene.
        run(500);
        return scene;
    }

    /**
     * Mode of the last spec opened; the tests expect 2 once a sequence is ended, skipped or left.
     */
    int lastMode() {
        List<StateSpec> history = GameState.session.history;
        return history.get(history.size() - 1).mode;
    }

    @Test
    public void sequencePlaysToItsEndAndTheFlowAdvances() throws InterruptedException {
        SceneFlow flow = GameState.flow;
        // Two flow entries: ending sequence 9 should move currentIndex to 1 and open sequence 12.
        flow.scenes.add(new SceneInfo(10, StateFactory.createSequenceState(9)));
        flow.scenes.add(new SceneInfo(11, StateFactory.createSequenceState(12)));
        flow.currentIndex = 0;
        StoryScene scene = open(flow.scenes.get(0).spec);
        assertEquals(9, scene.sequenceId);
        assertEquals(2, ChapterProgress.reached);
        assertTrue(scene.toString(), scene.toString().contains("page 1/2: Shinrou \"Heh..."));
        // Presses Enter until the session leaves this scene, at most 40 times.
        for (int press = 0; press < 40 && GameState.session.current == scene; press++) {
            key(KeyEvent.KEYCODE_ENTER);
            run(200);
        }
        assertTrue(scene.sequence.finished);
        assertEquals(1, flow.currentIndex);
        assertEquals(12, ((StoryScene) GameState.session.current).sequenceId);
    }

    @Test
    public void pauseThenExitLeavesForStateTwo() throws InterruptedException {
        StoryScene scene = open(StateFactory.createSequenceState(14));
        // Back pauses on option 2 and Enter resumes; the second Back, then Down and Enter, chooses
        // exit.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(scene.toString(), scene.toString().endsWith("paused on option 2"));
        key(KeyEvent.KEYCODE_ENTER);
        assertTrue(scene.toString(), scene.toString().contains("page 1/3"));
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_ENTER);
        assertTrue(scene.exiting);
        run(1100);
        assertEquals(2, lastMode());
        // Leaving by exit keeps the scene paused with its sequence unfinished, unlike playing it
        // to the end.
        assertTrue(scene.paused && !scene.sequence.finished);
    }

    @Test
    public void skipEndsTheSequence() throws InterruptedException {
        StoryScene scene = open(StateFactory.createSequenceState(3));
        // Tab starts skipping, and 1100 ms later the session has opened mode 2.
        key(KeyEvent.KEYCODE_TAB);
        assertTrue(scene.toString(), scene.toString().endsWith(", skipping"));
        run(1100);
        assertEquals(2, lastMode());
    }

    @Test
    public void anIdWithNoCaseEndsAtOnce() throws InterruptedException {
        // For this id the open wait ends with the sequence still null, and within two frames mode
        // 2 is opened.
        StoryScene scene = open(StateFactory.createSequenceState(5));
        run(40);
        assertNull(scene.sequence);
        assertEquals(2, lastMode());
    }

    @Test
    public void hitansNarrationShowsItsCaptionsAndEndsIntoTheFlow() throws InterruptedException {
        SceneFlow flow = GameState.flow;
        flow.scenes.add(new SceneInfo(30, StateFactory.createSequenceState(11)));
        flow.scenes.add(new SceneInfo(31, StateFactory.createSequenceState(12)));
        flow.currentIndex = 0;
        StoryScene scene = open(flow.scenes.get(0).spec);
        // The caption pages need more time to appear, so each check waits longer than in the
        // dialog tests.
        run(1500);
        assertTrue(scene.toString(), scene.toString().contains("page 1/5: \"Abandoned as an infant"));
        key(KeyEvent.KEYCODE_ENTER);
        run(3500);
        assertTrue(scene.toString(), scene.toString().contains("page 2/5: \"Unable to determine"));
        for (int press = 0; press < 40 && GameState.session.current == scene; press++) {
            key(KeyEvent.KEYCODE_ENTER);
            run(1000);
        }
        assertEquals(1, flow.currentIndex);
    }

    @Test
    public void titleCardEndsTheSequenceWithItsCaseText() throws InterruptedException {
        StoryScene scene = open(StateFactory.createSequenceState(2));
        // Steps pages until the title card text appears, at most 40 presses.
        for (int press = 0; press < 40 && !scene.toString().contains("ventures"); press++) {
            key(KeyEvent.KEYCODE_ENTER);
            run(1000);
        }
        assertTrue(scene.toString(), scene.toString().endsWith("page 4/5: \"Isamu, Ayumu's sense of courage, ventures forth!\""));
        key(KeyEvent.KEYCODE_ENTER);
        run(3000);
        assertEquals(2, lastMode());
    }

    /** The memories of the lead-in by sheet, each with the entry it shows (1 whole, 0 veiled). */
    static String memories(Page leadIn) {
        // For each layer whose sheet path is set, appends the word before "Memory.cbin" and the
        // layer's sprite index; layers with no path are skipped, and the trailing space is
        // trimmed.
        StringBuilder shown = new StringBuilder();
        for (Object layer : leadIn.layers) {
            SheetSprite sprite = (SheetSprite) ((SpriteLayer) layer).animation;
            if (sprite.sheetPath != null) {
                // A path ending in /KentaMemory.cbin with sprite 1 gives "Kenta 1 ".
                shown.append(sprite.sheetPath.replaceAll(".*/(\\w+)Memory.cbin", "$1 ")).append(sprite.sprite).append(' ');
            }
        }
        return shown.toString().trim();
    }

    @Test
    public void leadInShowsEachMemoryByTheLevel() throws InterruptedException {
        StoryScene scene = open(StateFactory.createSequenceState(10));
        // The opening page of sequence 10 shows every memory veiled.
        assertEquals("Kyouki 0 Itami 0 Shinrou 0 Kenta 0 Hitan 0 Isamu 0", memories(scene.sequence.script.pages.get(0)));
        Script script = new Script();
        // Building the memory scene directly at level 6 unveils four of the six: Shinrou, Kenta,
        // Hitan and Isamu.
        StoryScenes.buildMemoryScene(scene, script, 6);
        assertEquals("Kyouki 0 Itami 0 Shinrou 1 Kenta 1 Hitan 1 Isamu 1", memories(script.pages.get(0)));
    }
}
