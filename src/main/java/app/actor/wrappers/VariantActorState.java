package app.actor.wrappers;

import app.actor.state.ActorState;
import app.actor.state.SwitchedActorState;

/**
 * A SwitchedActorState whose entry also scales the fighter's horizontal speed by velocityScale
 * (-1 turns it around).
 */
public final class VariantActorState extends SwitchedActorState {
    public float velocityScale = 1.0f;

    public VariantActorState(ActorState base, int variant) {
        super(base, variant);
    }

    @Override
    public void onEnter(boolean bool) {
        super.onEnter(bool);
        owner.physicsX.velX *= velocityScale;
    }
}
