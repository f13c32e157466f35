package app.modes;

import app.actor.state.ActorState;
import app.threads.BitReader;

/**
 * Wraps an action that locks itself: entering it sets mode, and while mode is set the fighter
 * refuses the action until something clears it. input is the fight's random source.
 */
public final class ModeLock extends ActorState {
    public boolean mode;
    public BitReader input;

    public ModeLock(ActorState base) {
        super(base);
    }

    @Override
    public void onEnter(boolean bool) {
        super.onEnter(bool);
        mode = true;
    }
}
