package config;

/**
 * Game-wide switches.
 */
public final class Flags {
    /** Set while side changes made by holds are turned off. */
    public static boolean disabled;

    private Flags() {
    }
}
