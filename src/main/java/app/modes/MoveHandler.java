package app.modes;

import app.actor.state.ActorState;

/**
 * Wraps a travelling part of a move: on entry the fighter is sent forward at SPEED.
 */
public final class MoveHandler extends ActorState {
    public static final float SPEED = 600.0f;

    public MoveHandler(ActorState base) {
        super(base);
    }

    @Override
    public void onEnter(boolean bool) {
        super.onEnter(bool);
        owner.physicsX.velX = owner.physicsX.facingLeft ? -SPEED : SPEED;
    }
}
