package config;

/**
 * Game-wide switches.
 */
public final class Flags {
    /** Set while side changes made by holds are turned off. */
    public static boolean disabled;
    /** Which numbers up to 127 are fighters the game can create. */
    public static final boolean[] valid = new boolean[128];

    static {
        for (int number = 0; number < 9; number++) {
            valid[number] = true;
        }
    }

    private Flags() {
    }
}
