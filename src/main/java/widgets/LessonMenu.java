/*
 * A vertical menu of lesson entries; it keeps their descriptions in a list parallel to the items
 * and draws the current choice's description under the list.
 */
package widgets;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;

import app.tutorial.BaseScreen;
import gfx.ColorUtils;
import items.MenuItem;
import items.TextLabel;

/** A list of entries, one a row from the top, margin units in from each side; the chosen entry's description shows below. */
public class LessonMenu extends MenuWidget {
    public final int margin;
    public final ArrayList<String> descriptions = new ArrayList<>();

    public LessonMenu(BaseScreen screen, int[] resources, int margin) {
        super(screen, resources, 427f, 0f);
        this.margin = margin;
    }

    public void addEntry(int image, int id, String title, String description) {
        // Each entry sits 30 units below the last, the first at y 360, centred at x 427 and 854
        // minus twice margin wide, so a margin of 100 gives 654.
        MenuItem item = new MenuItem(image, image, 0f, 360f - items.size() * 30f, 854f - 2f * margin, 26f, id, true);
        item.label = new TextLabel(title, 24f, 0.45f);
        items.add(item);
        descriptions.add(description);
    }

    @Override
    public void render(GLRenderer renderer, float screenAlpha) {
        super.render(renderer, screenAlpha);
        if (selectedIndex > -1) {
            // Indexing by selectedIndex works because addEntry adds an item and its description
            // together, which keeps the two lists aligned.
            String text = descriptions.get(selectedIndex);
            renderer.drawTextInternal(text, x, 70f, 0.4f, ColorUtils.withAlpha(-1, alpha * screenAlpha), text.length(), false, 1);
        }
    }
}
