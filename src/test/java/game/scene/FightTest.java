/*
 * Opens a match spec in the session and steps frames until the round reaches phase 3. It then
 * tests hits and key input on the round's two fighters: the first is driven by keys sent through
 * the activity, and the second by a Combatant controller. Before an attack that must land, closeIn
 * stands the computer's fighter 100 units to the right of the player's. Health is read from
 * motionX.amount, which these tests expect to start at 1000.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.character.PlayerCharacter;
import app.core.GameState;
import app.fight.Combatant;
import app.state.StateFactory;
import com.taltabex.konsuifighter.KonsuiFighterActivity;

/** The fight in a round the session opens from a match spec: the player's keys against the computer. */
@RunWith(RobolectricTestRunner.class)
public class FightTest {
    private KonsuiFighterActivity activity;
    private LevelScene round;
    private PlayerCharacter player, computer;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(KonsuiFighterActivity.class).setup().get();
        // A match spec for "Kenta" against "Yasu"; the session makes it current at once.
        GameState.session.open(StateFactory.createMatchState(0, 0, "Kenta", "Yasu"));
        round = (LevelScene) GameState.session.current;
        // Up to 2000 frames, with a 1 ms sleep each so content can load; the assertion fails if
        // phase 3 is never reached.
        for (int frame = 0; frame < 2000 && round.phase < 3; frame++) {
            frames(1);
            Thread.sleep(1);
        }
        assertEquals(3, round.phase);
        // fighters[0] is the key-driven player, and fighters[1] is run by the computer's
        // controller.
        player = round.fighters[0];
        computer = round.fighters[1];
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each frame passes 16 ms to GameState.update; no real time passes here.
            GameState.update(16);
        }
    }

    private void key(int code, boolean down) {
        KeyEvent event = new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code);
        // Every key sent must be handled by the activity, or the test fails.
        assertTrue(down ? activity.onKeyDown(code, event) : activity.onKeyUp(code, event));
    }

    /** Puts the computer's fighter beside the player's, standing. */
    private void closeIn() {
        computer.requestState(PlayerCharacter.IDLE);
        // Current and previous x are set alike, 100 units right of the player.
        computer.physicsX.posX = computer.physicsX.prevX = player.physicsX.posX + 100.0f;
    }

    @Test
    public void anAttackThatReachesThePartnerLowersItsHealthOnceAndItsControllerHearsIt() {
        Combatant cpu = (Combatant) computer.controller;
        closeIn();
        cpu.cycleTime = 0.0f;
        // The light punch, straight to its attack (43).
        cpu.startMove(2, 1, (byte) 0);
        assertEquals(43, computer.state);
        frames(1);
        // One frame lands the hit: the player loses HIT_DAMAGE from 1000, enters HIT, and the move
        // is marked connected.
        assertEquals(1000.0f - PlayerCharacter.HIT_DAMAGE, player.motionX.amount, 0.0f);
        assertEquals(PlayerCharacter.HIT, player.state);
        assertTrue(cpu.moves[0].connected);
        // Steps on while state 43 lasts, at most 40 frames; health still shows one hit, so the
        // attack lands only once.
        for (int i = 0; i < 40 && computer.state == 43; i++) {
            frames(1);
        }
        assertEquals(1000.0f - PlayerCharacter.HIT_DAMAGE, player.motionX.amount, 0.0f);
    }

    @Test
    public void aBusyAttackIsNotCutShortByAWalkKey() {
        // A held for one frame starts the player's attack, state 43.
        key(KeyEvent.KEYCODE_A, true);
        frames(1);
        key(KeyEvent.KEYCODE_A, false);
        assertEquals(43, player.state);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, true);
        // Holding right for 25 frames leaves the attack in state 43.
        frames(25);
        assertEquals(43, player.state);
    }

    @Test
    public void aFighterWithNoHealthLeftEndsThePlayPhase() {
        // Health set to exactly one hit, so a single punch brings it to 0.
        computer.motionX.amount = PlayerCharacter.HIT_DAMAGE;
        closeIn();
        key(KeyEvent.KEYCODE_A, true);
        frames(1);
        assertEquals(0.0f, computer.motionX.amount, 0.0f);
        frames(1);
        // One more frame moves the round to phase 4 while the timer is still above 0, so play
        // ended on health.
        assertEquals(4, round.phase);
        assertTrue(round.hud.timer.value > 0.0f);
    }
}
