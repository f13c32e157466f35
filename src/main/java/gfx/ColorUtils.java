package gfx;

/** Helpers for ARGB colours. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with its own alpha multiplied by alpha (0 to 1). */
    public static int withAlpha(int argb, float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        return (int) ((argb >>> 24) * a) << 24 | argb & 0xFFFFFF;
    }
}
