package gfx;

/** Packs colour channels (0-255) into one ARGB int. */
public final class Colors {
    public static int argb(int a, int r, int g, int b) {
        return a << 24 | r << 16 | g << 8 | b;
    }
}
