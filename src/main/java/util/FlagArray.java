package util;

/**
 * An array held by reference so a whole set of flags (or timers) can be handed round and
 * cleared in place; values is the array, cast by its users to its element type.
 */
public final class FlagArray {
    public final Object values;

    /** A set of count flags, all off. */
    public FlagArray(int count) {
        values = new boolean[count];
    }

    // A timer group of the computer fighter (Combatant, built by TimerGroupBuilder) holds its Timer[].
    public FlagArray(Object values) {
        this.values = values;
    }
}
