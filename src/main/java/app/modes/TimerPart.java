package app.modes;

import app.actor.state.ActorState;

/**
 * A timed part of a move: whatever the state it wraps waited for, it leaves once its timeout has
 * passed part times over.
 */
public final class TimerPart extends ActorState {
    public final int part;

    public TimerPart(ActorState base) {
        this(base, 1);
    }

    public TimerPart(ActorState base, int part) {
        super(base);
        this.part = part;
        phase = 2;
        timeout = base.timeout * part;
    }
}
