/*
 * Draws a rectangular outline around the owner widget's current item as four filled quads: bottom,
 * top, left and right edges, each thickness wide, in one colour. Nothing is drawn while item is
 * null.
 */
package cursor;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import items.MenuItem;
import util.Vec2;
import widgets.MenuWidget;

/** The frame drawn around a widget's current item: grown by padding, lines thickness wide, shifted by offset. */
public class MenuCursor {
    public final MenuWidget owner;
    public final Vec2 padding, offset;
    public final int thickness;
    public MenuItem item;

    public MenuCursor(MenuWidget owner, Vec2 padding, int thickness, Vec2 offset, MenuItem item) {
        this.owner = owner;
        this.padding = padding;
        this.thickness = thickness;
        this.offset = offset;
        this.item = item;
    }

    public void render(GLRenderer renderer, int color) {
        if (item == null) {
            return;
        }
        // Padding is added on both sides, so an item 100 wide with padding.x 4 gives w 108.
        float w = item.width + padding.x * 2f, h = item.height + padding.y * 2f;
        // The item's x and y are taken as its centre relative to the owner, so half the frame size
        // is subtracted to reach the lower-left corner.
        float left = owner.x + item.x + offset.x - w / 2f, bottom = owner.y + item.y + offset.y - h / 2f;
        renderer.drawRegionQuad(color, left, bottom, w, thickness, false, color);
        renderer.drawRegionQuad(color, left, bottom + h - thickness, w, thickness, false, color);
        // The side edges span the full height, so they overlap the top and bottom edges at the
        // corners.
        renderer.drawRegionQuad(color, left, bottom, thickness, h, false, color);
        renderer.drawRegionQuad(color, left + w - thickness, bottom, thickness, h, false, color);
    }
}
