package hud;

/**
 * Layer ids of the fight's draw layers (indexes into the fight scene's layer list, drawn in
 * order).
 */
public final class Hud {
    public static final int worldLayer = 0;
    public static final int MOB_LAYER = 1;
    public static final int LASER_LAYER = 2;
    public static final int PAD_LAYER = 3;
    public static final int overlayLayer = 5;
    public static final int hudOffset = 6;
    public static final int LAYER_COUNT = 7;

    private Hud() {
    }
}
