package widgets;

import app.tutorial.BaseScreen;
import items.MenuItem;
import items.TextLabel;
import ui.Element;

/** A single confirm button at height y; it takes touches only while enabled. */
public class ConfirmButton extends MenuWidget implements Element {
    public boolean enabled;

    public ConfirmButton(BaseScreen screen, int[] resources, int y) {
        super(screen, resources, 427f, y);
        MenuItem item = new MenuItem(0, 0, 0f, 0f, 200f, 50f, 0, true);
        item.label = new TextLabel("CONFIRM", 24f, 0.5f);
        items.add(item);
    }

    @Override
    public boolean contains(float x, float y, boolean press) {
        return enabled && super.contains(x, y, press);
    }
}
