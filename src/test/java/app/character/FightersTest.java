/*
 * Robolectric tests that build each of the nine fighters from its number through
 * PlayerCharacter.create and drive them with a fixed 16 ms loop. They check that each number gives
 * its own class and loaded content, that actions time out back to idle and respect busy states,
 * that wrapped slots behave as set up, and that a DrawState saved from a fighter restores its
 * runtime fields.
 */
package app.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.taltabex.konsuifighter.KonsuiFighterActivity;

import anim.AnimFrame;
import app.core.GameState;
import app.actor.state.LedgeGrabState;
import app.trigger.Trigger;
import persist.DrawState;

/** The nine fighters made from their numbers, their actions, wrapped slots and save/restore. */
@RunWith(RobolectricTestRunner.class)
public class FightersTest {
    private GameContext context;

    @Before
    public void start() {
        // Each test starts from a freshly set up activity and a new GameContext, so fighters made
        // in one test share no context with those of another.
        Robolectric.buildActivity(KonsuiFighterActivity.class).setup();
        context = new GameContext();
    }

    /** Runs the game's frame loop and the fighter for ms. */
    private static void run(PlayerCharacter fighter, int ms) {
        // The loop steps in 16 ms ticks and rounds up: run(fighter, 100) makes 7 ticks, 112 ms in
        // all.
        for (int t = 0; t < ms; t += 16) {
            // The main looper is idled for the same 16 ms first, so tasks posted to it run before
            // the fighter's update and draw.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            fighter.update(16);
            fighter.draw(1.0f);
        }
    }

    @Test
    public void eachFighterFromItsNumberLoadsItsContentAndBuildsItsLayout() throws InterruptedException {
        // Entry n is the class that create must return for number n.
        Class<?>[] classes = {CharacterScreen.class, CharacterSheetD.class, CharacterSheetC.class, CharacterSheetB.class,
            CharacterFormThree.class, CharacterSheetG.class, CharacterFormOne.class, CharacterFormTwo.class, Level.class};
        for (int number = 0; number < 9; number++) {
            PlayerCharacter fighter = PlayerCharacter.create(number, context);
            assertEquals(classes[number], fighter.getClass());
            assertTrue(fighter.displayName.endsWith(".cbin"));
            // Polls up to 500 ticks, sleeping 2 ms on each, until bonusFx is built, which gives
            // any work on other threads time to finish.
            for (int t = 0; t < 500 && fighter.bonusFx == null; t++) {
                run(fighter, 16);
                Thread.sleep(2);
            }
            assertNotNull("fighter " + number, fighter.bonusFx);
            assertTrue(fighter.bonusFx.rows.length >= 24);
            if (number == 3) {
                assertEquals(fighter.contentIds[233], fighter.bonusFx.rows[2].ids[5]);
            }
            assertEquals(fighter.contentIds[0], fighter.spriteSet.ids[0]);
            // The fighter's last content id must already have a region in the renderer's list at
            // that index.
            assertNotNull(GameState.renderer.regions.get(fighter.contentIds[fighter.contentIds.length - 1]));
            fighter.bonusFx.queueAction(0, -1, true);
            run(fighter, 100);
        }
        // Numbers run from 0 to 8; number 9 gives null.
        assertNull(PlayerCharacter.create(9, context));
    }

    @Test
    public void anActionRunsToItsTimeoutAndReturnsToIdle() {
        PlayerCharacter fighter = PlayerCharacter.create(2, context);
        assertTrue(fighter.tryTransition(40));
        assertEquals(40, fighter.state);
        // 480 ms is 30 ticks and the action is still running; 3 more ticks (528 ms) must bring it
        // back to idle, so its timeout falls between the two.
        run(fighter, 480);
        assertEquals(40, fighter.state);
        run(fighter, 48);
        assertEquals(PlayerCharacter.IDLE, fighter.state);
        // A busy action refuses another try, but not a request.
        fighter.actionList[41].kind = 1;
        fighter.requestState(41);
        assertFalse(fighter.tryTransition(42));
        assertTrue(fighter.requestState(42));
        // Knocked into the air from idle, the fighter falls, lands (39) and stands again.
        fighter.requestState(PlayerCharacter.IDLE);
        // An upward speed from idle must put the fighter in AIR within 3 ticks, and back on the
        // ground and idle within 2000 ms.
        fighter.physicsX.velY = 800.0f;
        run(fighter, 48);
        assertEquals(PlayerCharacter.AIR, fighter.state);
        run(fighter, 2000);
        assertEquals(PlayerCharacter.IDLE, fighter.state);
        assertTrue(fighter.physicsX.onGround);
    }

    @Test
    public void wrappedSlotsBehaveAsTheirCodeSays() {
        // CharacterFormOne: slot 61 is used once until the fighter lands again.
        PlayerCharacter one = PlayerCharacter.create(6, context);
        assertTrue(one.tryTransition(61));
        // A second try fails until requestState(40) has run, after which slot 61 can be tried
        // again.
        assertFalse(one.tryTransition(61));
        assertTrue(one.requestState(40));
        assertTrue(one.tryTransition(61));
        // Variant 18 (slot 77) turns the fighter round when it ends.
        one.requestState(77);
        run(one, 528);
        assertTrue(one.physicsX.facingLeft);

        // CharacterSheetD: ModeHandler mode 1 on slot 59 fires its trigger when close and moves on to 60.
        PlayerCharacter d = PlayerCharacter.create(1, context);
        Trigger trigger = (Trigger) d.spriteSet.groups[0].controls[0];
        d.requestState(59);
        run(d, 16);
        assertEquals(1, trigger.fired);
        assertEquals(60, d.state);

        // LedgeGrabState holds while the fighters overlap, then leaves; a hit releases the slot.
        PlayerCharacter partner = PlayerCharacter.create(3, context);
        d.partner = partner;
        // Slot 44 is wrapped in LedgeGrabState with start frame 5, and the checks below expect
        // action slot 5 to follow it.
        d.actionList[44] = new LedgeGrabState(d.actionList[44]);
        d.actionList[44].startFrame = 5;
        d.requestState(44);
        run(d, 600);
        assertEquals(44, d.state);
        assertTrue(d.actionSet.slots[5].enabled);
        // Moving the partner to x 500 ends the overlap, so the next tick takes the fighter out of
        // slot 44 to idle.
        partner.physicsX.posX = 500.0f;
        run(d, 16);
        assertEquals(PlayerCharacter.IDLE, d.state);
        assertTrue(d.actionList[44].tryRelease(new AnimFrame(d.physicsX)));
        assertFalse(d.actionSet.slots[5].enabled);
        // The release disables slot 5 and sets its first track's speed to exactly -800.
        assertEquals(-800.0f, d.actionSet.slots[5].tracks[0].motion.speedX, 0.0f);
    }

    @Test
    public void saveThenRestoreGivesBackTheRuntimeFields() {
        CharacterFormOne fighter = (CharacterFormOne) PlayerCharacter.create(6, context);
        fighter.requestState(61);
        fighter.physicsX.posX = 321.0f;
        run(fighter, 100);
        float elapsed = fighter.actionList[61].elapsed;
        // The state is saved after 100 ms (7 ticks) in slot 61, then changed before applyParams
        // restores it from the saved batch.
        DrawState saved = fighter.applyModifiers(new DrawState());

        fighter.requestState(40);
        fighter.physicsX.posX = 0.0f;
        ((EffectToggle) fighter.actionList[61]).on = false;
        fighter.applyParams(saved.toBatch());

        assertEquals(61, fighter.state);
        // Position is checked to within 1 unit, while the elapsed time of slot 61 must match
        // exactly.
        assertEquals(321.0f, fighter.physicsX.posX, 1.0f);
        assertTrue(((EffectToggle) fighter.actionList[61]).on);
        assertTrue(fighter.actionList[61].active);
        assertEquals(elapsed, fighter.actionList[61].elapsed, 0.0f);
    }
}
