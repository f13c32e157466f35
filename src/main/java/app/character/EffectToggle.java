package app.character;

import app.actor.state.ActorState;

/**
 * Wraps an action that can be used once until its fighter lands: entering it sets on, and the
 * fighter refuses the action while on is set.
 */
public final class EffectToggle extends ActorState {
    public boolean on;

    public EffectToggle(ActorState base) {
        super(base);
    }

    @Override
    public void onEnter(boolean bool) {
        super.onEnter(bool);
        on = true;
    }
}
