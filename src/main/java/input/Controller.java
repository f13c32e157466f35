/*
 * What drives a fighter: the player's keys (PlayerControl) or the computer (Combatant). The round gets one
 * per fighter from create (it becomes character.controller, is initialised and reset), calls
 * updateFrame(delta) every frame before the fighter's update, and release() when the round ends.
 * updateFrame keeps distance, the gap to the partner, and the time spent in actionState, hands on the
 * partner's attacks as they start (onOpponentAction) and gives the counter and dodge a chance. An applied
 * state waits cycleDuration (actionPhase 2) before the controller may decide again (actionPhase 1).
 * pending is an action the fighter may fire with trigger().
 */
package input;

import anim.AnimFrame;
import app.core.GameState;
import app.fight.ComputerCombatant;
import app.character.PlayerCharacter;
import persist.DrawBatch;
import persist.DrawState;
import game.fighter.control.KeyControl;
import physics.CharacterStats;

import java.io.IOException;
import java.io.InputStream;

public class Controller {
    public PlayerCharacter character;
    public int mode = 1;
    public float distance;
    public int actionState;
    public int actionPhase = 1;
    public float cycleDuration;
    public float stateTime;
    public Integer pending;
    public int partnerState = -1;

    public void init() {
    }

    public void updateFrame(float delta) {
        PlayerCharacter partner = character.partner;
        if (partner != null) {
            distance = Math.abs(character.physicsX.posX - partner.physicsX.posX);
            // The partner starting an attack (43 to 48) is handed on: from the left it comes mirrored.
            if (partner.state != partnerState && partner.state >= 43 && partner.state <= 48) {
                onOpponentAction(true, 2, partner.physicsX, partner.physicsX.posX < character.physicsX.posX, false);
            }
            partnerState = partner.state;
        }
        stateTime += delta;
        tryCounter();
        tryDodge();
        if (actionPhase == 2 && (cycleDuration -= delta) <= 0f) {
            actionPhase = 1;
        }
    }

    public void applyState(int state, boolean wait) {
        actionState = state;
        stateTime = 0f;
        if (wait && cycleDuration > 0f) {
            actionPhase = 2;
        }
    }

    public void setState(int state) {
        applyState(state, true);
    }

    /** True once the controller has stayed limit ms in its action state. */
    public boolean decayStunTimer(float limit) {
        return stateTime >= limit;
    }

    /** Fires the pending action, if any. */
    public void trigger() {
        if (pending != null) {
            character.requestState(pending);
            pending = null;
        }
    }

    public void cancel() {
        pending = null;
    }

    public void resetState() {
    }

    public void release() {
    }

    public void onActivate() {
    }

    public void onClear() {
    }

    public void onReset() {
    }

    public void onFrame(float delta) {
    }

    public void updateScale(float scale) {
    }

    public void loadData(byte[] data) {
    }

    public void setInputOverride(byte[] overrides) {
    }

    public void clearInputOverride(boolean keep) {
    }

    public void handleInput(boolean pressed) {
    }

    public void tickBurst() {
    }

    public void tryCounter() {
    }

    public void tryDodge() {
    }

    public void mirrorBuffers() {
    }

    public byte getType() {
        return 0;
    }

    public byte getCurrentMove() {
        return -1;
    }

    public void onHit(AnimFrame frame) {
    }

    public void onOpponentAction(boolean forced, int power, CharacterStats source, boolean mirrored, boolean secondary) {
    }

    /** The controller the round gives fighter player for its control mode: 0 the player's keys, else the computer. */
    public static Controller create(int controlMode, int difficulty, int player, PlayerCharacter fighter) {
        Controller controller;
        if (controlMode == 0) {
            KeyControl keys = new KeyControl((byte) player);
            GameState.input.bind(player, keys);
            controller = keys;
        } else {
            controller = new ComputerCombatant(difficulty);
        }
        controller.character = fighter;
        fighter.controller = controller;
        controller.init();
        controller.resetState();
        return controller;
    }

    public static byte[] readAsset(String path) {
        try (InputStream in = GameState.activity.getAssets().open(path)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
    }

    public DrawBatch fillRenderState(DrawBatch batch) {
        return batch;
    }

    public DrawState appendState(DrawState state) {
        return state;
    }
}
