package metrics;

/**
 * Frame rate of the display and tick rate of the simulation.
 */
public final class FrameTiming {
    public static final float fps = 60.0f;
    public static final float tickRate = 120.0f;

    private FrameTiming() {
    }
}
