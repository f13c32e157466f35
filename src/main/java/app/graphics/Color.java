package app.graphics;

/** A drawing style: its colour and how drawn things line up; standard is the default style. */
public class Color {
    public static final Color standard = new Color(-1, 1);

    public final int argb;
    /** 0 left or bottom, 1 centred, 2 right or top. */
    public final int alignment;

    public Color(int argb, int alignment) {
        this.argb = argb;
        this.alignment = alignment;
    }
}
