/*
 * Robolectric tests for two PlayerCharacters sharing one GameContext. One is driven by key events
 * sent to the activity through a KeyControl, the other by a Combatant. frames follows a round's
 * order: the context first, then each fighter's controller, then the fighter's own update, all at
 * 16 ms. Controller.create(0, 0, 0, ...) yields the key controller and (1, 5, 1, ...) the
 * computer's Combatant. Each test releases its controller, and release empties slot 0 of
 * GameState.input.controls.
 */
package input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.character.GameContext;
import app.character.PlayerCharacter;
import app.core.GameState;
import app.fight.Combatant;
import app.fight.ComputerCombatant;
import com.taltabex.konsuifighter.KonsuiFighterActivity;
import game.fighter.control.KeyControl;
import app.fight.Timer;

/** The player's fighter by keys and the computer's fighter by Combatant, as a round drives them. */
@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
    private KonsuiFighterActivity activity;
    private GameContext context;
    private PlayerCharacter player, computer;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(KonsuiFighterActivity.class).setup().get();
        context = new GameContext();
        player = PlayerCharacter.create(2, context);
        computer = PlayerCharacter.create(6, context);
        // The fighters are linked both ways as partners and placed 900 apart before any frame
        // runs.
        player.partner = computer;
        computer.partner = player;
        player.physicsX.posX = 0.0f;
        computer.physicsX.posX = 900.0f;
    }

    /** One round frame: the controllers, then the fighters. */
    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            context.update(16);
            for (PlayerCharacter fighter : new PlayerCharacter[]{player, computer}) {
                // A fighter without a controller still updates; in the key tests that is the
                // computer's fighter.
                if (fighter.controller != null) {
                    fighter.controller.updateFrame(16);
                }
                fighter.update(16);
            }
        }
    }

    private void key(int code, boolean down) {
        KeyEvent event = new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code);
        // The activity must report every key as handled, or the test fails here.
        assertTrue(down ? activity.onKeyDown(code, event) : activity.onKeyUp(code, event));
    }

    @Test
    public void aHeldDirectionWalksThePlayersFighterUntilReleased() {
        Controller keys = Controller.create(0, 0, 0, player);
        assertTrue(keys instanceof KeyControl);
        frames(2);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, true);
        frames(30);
        assertEquals(PlayerCharacter.WALK_FORWARD, player.state);
        // Starting from 0, thirty 16 ms frames (480 ms) of held right must carry the fighter past
        // 100.
        assertTrue(player.physicsX.posX > 100.0f);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, false);
        frames(2);
        assertEquals(PlayerCharacter.IDLE, player.state);
        keys.release();
        assertFalse(GameState.input.controls[0] == keys);
    }

    @Test
    public void aCommandSequenceStartsTheSpecialMove() {
        Controller.create(0, 0, 0, player);
        frames(2);
        // Down, right and then punch are each held for one frame and released for one frame, and
        // together they give state 44.
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_A}) {
            key(code, true);
            frames(1);
            key(code, false);
            frames(1);
        }
        assertEquals(44, player.state);
        // The punch alone is no command: it is the plain punch.
        frames(40);
        // The 40 frames (640 ms) before this press let the special move finish, so a lone punch
        // gives the plain state 43.
        key(KeyEvent.KEYCODE_A, true);
        frames(1);
        assertEquals(43, player.state);
    }

    @Test
    public void theComputersRangeBandsAndMoveUsesFollowItsRules() {
        Combatant cpu = (Combatant) Controller.create(1, 5, 1, computer);
        // At 300 from the player at 0, one frame puts the computer in range band 1.
        computer.physicsX.posX = 300.0f;
        frames(1);
        assertEquals(1, cpu.rangeBand);
        // A move used up to its limit is blocked until a reset clears it.
        Timer uses = ((Timer[]) cpu.timers[0].values)[0];
        while (!uses.saturated) {
            cpu.startMove(11, 0, (byte) 0);
        }
        cpu.resetState();
        assertFalse(uses.saturated);
        // Strong Kick chosen this close to a standing partner starts its close variant, move 5.
        cpu.rangeBand = 0;
        cpu.currentDistance = 100;
        cpu.plannedActions.clear();
        cpu.plannedActions.add(cpu.moves[3].action);
        cpu.chooseMove(0);
        assertEquals(5, cpu.moveIndex);
        cpu.release();
    }

    @Test
    public void theComputerApproachesFromFarAndAttacksInRange() throws Exception {
        Combatant cpu = (Combatant) Controller.create(1, 5, 1, computer);
        assertTrue(cpu instanceof ComputerCombatant);
        boolean attacked = false;
        float closest = Float.MAX_VALUE;
        // The loop runs up to 1000 frames from 900 apart and stops at the first frame the
        // computer's state is between 43 and 46.
        for (int i = 0; i < 1000 && !attacked; i++) {
            frames(1);
            // A device's 16 ms frame gives the background planner time to finish its job.
            if (cpu.planTask != null) {
                // Waiting on the task makes each plan ready before the next frame, whatever the
                // host's speed.
                cpu.planTask.get();
            }
            closest = Math.min(closest, Math.abs(computer.physicsX.posX - player.physicsX.posX));
            attacked = computer.state >= 43 && computer.state <= 46;
        }
        cpu.release();
        // The failure message carries the closest distance reached.
        assertTrue("closest " + closest, closest < 450.0f);
        assertTrue(attacked);
        assertTrue(Math.abs(computer.physicsX.posX - player.physicsX.posX) < 450.0f);
    }
}
