package app.status;

/**
 * A status effect that lasts a number of uses: active until remaining counts down to 0.
 */
public final class TimerState {
    public boolean active;
    public int remaining;
}
