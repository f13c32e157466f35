package items;

/**
 * One entry of a menu widget: its image and highlighted image, its offset from the widget's
 * centre and size, the id it selects, and whether the cursor stops on it.
 */
public class MenuItem {
    public final int image, highlightImage;
    public final float x, y, width, height;
    public final int id;
    public final boolean selectable;
    public TextLabel label;
    public ItemIcon icon;

    public MenuItem(int image, int highlightImage, float x, int id, TextLabel label, ItemIcon icon) {
        this(image, highlightImage, x, 0f, 320f, 230f, id, true);
        this.label = label;
        this.icon = icon;
    }

    public MenuItem(int image, int highlightImage, float x, float y, float width, float height, int id, boolean selectable) {
        this.image = image;
        this.highlightImage = highlightImage;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.id = id;
        this.selectable = selectable;
    }
}
