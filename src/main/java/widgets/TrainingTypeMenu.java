package widgets;

import app.tutorial.BaseScreen;

/**
 * A row of big choices; the item at position first is chosen on reset, so one always is. layer
 * is the draw layer, unused here: widgets draw in the screen's list order.
 */
public class TrainingTypeMenu extends MenuWidget {
    public final int first;

    public TrainingTypeMenu(BaseScreen screen, int[] resources, int x, int y, int first, int columns, int layer) {
        super(screen, resources, x, y);
        this.first = first;
        this.columns = columns;
    }

    @Override
    public void reset() {
        super.reset();
        if (first < items.size()) {
            choose(first);
        }
    }
}
