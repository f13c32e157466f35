package items;

/** An image drawn on a menu item at an offset from the item's centre, at a scale. */
public class ItemIcon {
    public final int image;
    public final float x, y, scale;

    public ItemIcon(int image, float x, float y, float scale) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.scale = scale;
    }
}
