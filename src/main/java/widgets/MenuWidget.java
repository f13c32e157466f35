package widgets;

import android.view.KeyEvent;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.tutorial.BaseScreen;
import cursor.MenuCursor;
import gfx.ColorUtils;
import items.MenuItem;
import items.TextLabel;

/**
 * Base of the menu widgets: a set of items laid out around (x, y) in bottom-up screen units,
 * walked by the arrow keys (columns items a row), chosen by key or touch. selectedIndex is the
 * position in items of the chosen item (not its id), -1 while none is. Art is a placeholder: each
 * item is a solid box.
 */
public class MenuWidget {
    public final BaseScreen screen;
    public final int[] resources;
    public List items = new ArrayList();
    public MenuCursor cursor;
    public boolean interactive = true, visible;
    public boolean resetOnHit, resetOnMiss;
    public int selectedIndex = -1;
    /** Position in items of the item a touch went down on (-1: none). */
    public int pressed = -1;
    public float alpha = 1f, x, y;
    public int columns = 1;
    /** The device that last moved this widget, and the devices it listens to (all while empty). */
    public int deviceId = -1;
    public ArrayList devices = new ArrayList();

    public MenuWidget(BaseScreen screen, int[] resources, float x, float y) {
        this.screen = screen;
        this.resources = resources;
        this.x = x;
        this.y = y;
    }

    /** A row of nine items, ids 0 to 8, labelled word and their number. */
    protected void addRow(String word) {
        columns = 9;
        for (int id = 0; id < 9; id++) {
            MenuItem item = new MenuItem(0, 0, (id - 4) * 90f, 0f, 80f, 80f, id, true);
            item.label = new TextLabel(word + "\n" + (id + 1), 20f, 0.3f);
            items.add(item);
        }
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    public void addDevices(Collection deviceIds) {
        devices.addAll(deviceIds);
    }

    public void reset() {
        pressed = -1;
        selectedIndex = -1;
    }

    /** Chooses the item at position i of items. */
    public void choose(int i) {
        MenuItem item = (MenuItem) items.get(i);
        selectedIndex = i;
        if (cursor != null) {
            cursor.item = item;
        }
    }

    /** Chooses the item whose id is id; an id no item has clears the choice. */
    public void select(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (((MenuItem) items.get(i)).id == id) {
                choose(i);
                return;
            }
        }
        reset();
    }

    /** Moves the choice with the arrow keys; true when the key is one this widget takes. */
    public boolean onKey(int keyCode, int deviceId) {
        int step;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: step = -1; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: step = 1; break;
            case KeyEvent.KEYCODE_DPAD_UP: step = -columns; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: step = columns; break;
            default: return false;
        }
        if (!devices.isEmpty() && !devices.contains(deviceId)) {
            return false;
        }
        this.deviceId = deviceId;
        int i = selectedIndex < 0 ? 0 : selectedIndex + step;
        if (i >= 0 && i < items.size() && ((MenuItem) items.get(i)).selectable) {
            choose(i);
        }
        return true;
    }

    /** The position of the item under (x, y) (top-down touch units), or -1. */
    public int itemAt(float x, float y) {
        float up = 480f - y;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.get(i);
            if (Math.abs(x - this.x - item.x) <= item.width / 2f && Math.abs(up - this.y - item.y) <= item.height / 2f) {
                return i;
            }
        }
        return -1;
    }

    /** Whether a shown, interactive widget has an item under the point; press marks that item pressed. */
    public boolean contains(float x, float y, boolean press) {
        int i = visible && interactive ? itemAt(x, y) : -1;
        if (press && i > -1) {
            pressed = i;
        }
        return i > -1;
    }

    /** A touch going down on an item chooses it. */
    public boolean handleTouchDown(int pointer, float x, float y, float pressure, float major, float minor) {
        int i = itemAt(x, y);
        if (i > -1 && ((MenuItem) items.get(i)).selectable) {
            choose(i);
            return true;
        }
        return false;
    }

    public void clearPress() {
        pressed = -1;
    }

    public void update(float delta) {
    }

    public void render(GLRenderer renderer, float screenAlpha) {
        float a = alpha * screenAlpha;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.get(i);
            int color = ColorUtils.withAlpha(i == selectedIndex ? 0xFFE0A020 : 0xFF305080, a);
            renderer.drawRegionQuad(color, x + item.x - item.width / 2f, y + item.y - item.height / 2f, item.width, item.height, false, color);
            if (item.icon != null) {
                float size = 100f * item.icon.scale;
                int iconColor = ColorUtils.withAlpha(0xFF40A060, a);
                renderer.drawRegionQuad(iconColor, x + item.x + item.icon.x - size / 2f, y + item.y + item.icon.y - size / 2f, size, size, false, iconColor);
            }
            if (item.label != null) {
                renderer.drawTextInternal(item.label.text, x + item.x, y + item.y, item.label.scale, ColorUtils.withAlpha(-1, a), item.label.text.length(), true, 1);
            }
        }
        if (cursor != null) {
            cursor.render(renderer, ColorUtils.withAlpha(-1, a));
        }
    }
}
