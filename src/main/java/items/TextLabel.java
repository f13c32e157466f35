package items;

/** A text drawn on a menu item: the text, its size in points and its scale. */
public class TextLabel {
    public final String text;
    public final float size, scale;

    public TextLabel(String text, float size, float scale) {
        this.text = text;
        this.size = size;
        this.scale = scale;
    }
}
