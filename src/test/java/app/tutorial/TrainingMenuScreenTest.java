/*
 * Walks the training menu that the activity opens at start, sending key presses through the
 * activity and taps through the game view. After the input, the tests check menu.state, the
 * category selection and the spec the session opened last. The main looper is idled in 16 ms
 * steps, and each key is followed by 600 ms so the menu settles before the next. The hand-off
 * tests read the ParamSet of the last history entry with -9 as the default, so a missing key fails
 * the equality.
 */
package app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.TaltaBex.KonsuiFighter.R;
import com.taltabex.konsuifighter.KonsuiFighterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.GameState;
import app.launch.StateSpec;
import game.scene.LevelScene;
import app.params.ParamSet;

/** The training menu as the game starts it: walked by keys and touches through the activity. */
@RunWith(RobolectricTestRunner.class)
public class TrainingMenuScreenTest {
    private KonsuiFighterActivity activity;
    private TrainingMenuScreen menu;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(KonsuiFighterActivity.class).setup().get();
        // The menu is whatever screen the session holds right after setup; the cast fails if
        // another screen is current.
        menu = (TrainingMenuScreen) GameState.session.current;
        // Lets the opening settle so every test starts from state 0.
        run(600);
        assertEquals(0, menu.state);
    }

    private void run(int ms) {
        for (int t = 0; t < ms; t += 16) {
            // Only idles the main looper; nothing draws frames or sleeps for content threads here.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private boolean keys(int... codes) {
        // The &= keeps false once any key goes unhandled, while every key is still sent; only
        // onKeyDown results count.
        boolean handled = true;
        for (int code : codes) {
            handled &= activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
            run(600);
        }
        return handled;
    }

    /** The spec the session opened last. */
    private StateSpec opened() {
        List<StateSpec> history = GameState.session.history;
        return history.get(history.size() - 1);
    }

    private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT,
            DOWN = KeyEvent.KEYCODE_DPAD_DOWN, ENTER = KeyEvent.KEYCODE_ENTER;

    @Test
    public void freeTrainingHandsOffTheChosenMatch() {
        // RIGHT then ENTER leads to state 3; the next keys pick both fighters, reaching state 6.
        keys(RIGHT, ENTER);
        assertEquals(3, menu.state);
        keys(RIGHT, RIGHT, ENTER, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, ENTER);
        assertEquals(6, menu.state);
        // ENTER before an arena is picked leaves the menu in state 6.
        keys(ENTER);
        assertEquals("no arena chosen yet", 6, menu.state);
        keys(RIGHT, RIGHT, ENTER);
        ParamSet params = opened().params;
        assertEquals(1, params.getInt("TRAINING_TYPE", -9));
        assertEquals(1, params.getInt("LOADER_MODE", -9));
        assertEquals(2, params.getInt("CHARACTER_0", -9));
        assertEquals(5, params.getInt("CHARACTER_1", -9));
        assertEquals(1, params.getInt("STAGE", -9));
        assertEquals(3, params.getInt("CONTROLMODE_1", -9));
        // Free training carries no SEQUENCEID, while the guided tutorial does.
        assertFalse(params.values.containsKey("SEQUENCEID"));
        assertEquals(1, opened().mode);
        assertTrue(GameState.session.current instanceof LevelScene);
    }

    @Test
    public void guidedTutorialHandsOffTheCategorySetupAndSequence() {
        keys(ENTER);
        assertEquals(1, menu.state);
        keys(ENTER);
        assertEquals("no category chosen yet", 1, menu.state);
        // Two DOWNs then ENTER choose the third category row.
        keys(DOWN, DOWN, ENTER);
        ParamSet params = opened().params;
        assertEquals(0, params.getInt("TRAINING_TYPE", -9));
        assertTrue(params.values.containsKey("SEQUENCEID"));
        assertEquals(2, params.getInt("CHARACTER_0", -9));
        assertEquals(6, params.getInt("CHARACTER_1", -9));
    }

    @Test
    public void backReturnsThenEndsTheGame() {
        // the licence stand-in finished the activity at start
        shadowOf(activity).resetIsFinishing();
        // ESCAPE from the submenu returns to state 0 without finishing the activity.
        keys(RIGHT, ENTER, KeyEvent.KEYCODE_ESCAPE);
        assertEquals(0, menu.state);
        assertFalse(activity.isFinishing());
        // BACK at state 0 finishes the activity, and the last spec opened has no LOADER_MODE.
        keys(KeyEvent.KEYCODE_BACK);
        assertFalse(opened().params.values.containsKey("LOADER_MODE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyOutsideTheMenuIsNotHandled() {
        // A letter key goes unhandled, while a direction key is handled.
        assertFalse(keys(KeyEvent.KEYCODE_A));
        assertTrue(keys(LEFT));
    }

    @Test
    public void tapChoosesTheCategoryUnderIt() {
        keys(ENTER);
        long now = SystemClock.uptimeMillis();
        // the second category row is centred 330 units up, 150 down from the top
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the same view point and time make a tap.
            activity.findViewById(R.id.game_view).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 427f, 150f, 0));
        }
        // Index 1 is the second row.
        assertEquals(1, menu.categoryMenu.selectedIndex);
    }
}
