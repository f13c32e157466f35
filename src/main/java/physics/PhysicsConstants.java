package physics;

/**
 * Fixed values of the fight's physics (world units, time in ms).
 */
public final class PhysicsConstants {
    /** Height of the stage floor. */
    public static final float groundY = 100.0f;
    /** Downward acceleration, units per second per second. */
    public static final float gravity = 2000.0f;

    private PhysicsConstants() {
    }
}
