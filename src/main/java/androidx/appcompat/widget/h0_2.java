package androidx.appcompat.widget;

import app.threads.BitReader;

/**
 * The game's random-range helper (its name is the one the code imports; it is not AndroidX).
 */
public final class h0_2 {
    private h0_2() {
    }

    /** A value from base up to base + range, drawn from the reader. */
    public static float c(BitReader reader, float base, float range) {
        return base + reader.nextFloat() * range;
    }
}
