package app.effect;

/**
 * Shared by effects that show one at a time: the one showing.
 */
public final class SharedEffectState {
    public Effect shown;
}
