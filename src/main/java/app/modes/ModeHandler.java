/*
 * Adds mode-specific behaviour on top of a copied ActorState, with the integer mode choosing what
 * happens. In mode 0, onEnter sometimes queues a bonus effect action. In mode 1, each update
 * compares the owner's state with a climbing-dependent state. It then either fires a nearby
 * opponent and requests a follow-up state, or requests a fallback state once enough time has
 * passed. owner2 is cast to BitReader in one mode and to Trigger in the other, so the host passed
 * in must fit the cast for its mode.
 */
package app.modes;

import app.actor.state.ActorState;
import controls.Control;
import persist.GameHost;
import app.threads.BitReader;
import app.trigger.Trigger;

public final class ModeHandler extends ActorState {
    public final int mode;
    public final GameHost owner2;

    public ModeHandler(ActorState base, GameHost actor, int mode) {
        super(base);
        this.mode = mode;
        this.owner2 = actor;
    }

    @Override
    public void onEnter(boolean instant) {
        // The base state's entry logic runs before any mode-specific action.
        super.onEnter(instant);

        switch (mode) {
            case 0: {
                // Only when the four bits read are all zero, and only if the owner has a bonus
                // effect object.
                if ((owner.bonusFx != null) && (((BitReader) owner2).readBits(4) == 0)) {
                    owner.bonusFx.queueAction(17, -1, true);
                }
                return;
            }
        }
    }

    @Override
    public void update(float dt) {
        switch (mode) {
            case 1: {
                if (active) {
                    int currentState = owner.state;
                    // States come in matched sets: 69, 70 and 71 while climbing, and 59, 60 and 61
                    // otherwise.
                    int holdState = isClimbing() ? 69 : 59;
                    if (currentState == holdState) {
                        Control opponent = (Trigger) owner2;
                        // The trigger fires only if the opponent's anchor is within 100 units of
                        // the owner on the x axis. It takes priority over the timeout branch.
                        if ((opponent != null) && (Math.abs(opponent.body.posX - owner.physicsX.posX) <= 100.0f)) {
                            opponent.trigger();
                            int nextState = isClimbing() ? 70 : 60;
                            owner.requestState(nextState);
                        } else if (elapsed >= 3000.0f) {
                            int nextState = isClimbing() ? 71 : 61;
                            owner.requestState(nextState);
                        }
                    }
                }

                // Runs whether or not the checks above requested a state.
                super.update(dt);
                return;
            }
            default: {
                super.update(dt);
                return;
            }
        }
    }
}
