package layer;

import app.content.ContentListener;
import app.core.GameState;

/**
 * A sprite drawn from its own content sheet (sheetPath), or from the page's when none is set.
 * A positive lifetime hides it once that many ms have run.
 */
public class SheetSprite extends SpriteAnimation implements ContentListener {
    public String sheetPath;
    public float lifetime;
    boolean requested;

    public SheetSprite(boolean looping) {
        this.looping = looping;
    }

    public SheetSprite(int depth) {
        this.depth = depth;
    }

    /** Back to the centre of the screen, shown, with its run started over. */
    public void reset() {
        place(427f, 0f, 1f, 1f);
        time = 0;
    }

    void load() {
        if (sheetPath != null && !requested) {
            requested = true;
            GameState.resources.enqueue(sheetPath, sheetPath, this, (short) 0, false);
        }
    }

    @Override
    public void onContentReady(String name, int[] ids) {
        this.ids = ids;
    }

    @Override
    public float duration() {
        return lifetime > 0 ? lifetime : super.duration();
    }

    @Override
    public void draw(int[] pageIds, float pageAlpha) {
        if ((lifetime <= 0 || time < lifetime) && (sheetPath == null || ids != null)) {
            super.draw(pageIds, pageAlpha);
        }
    }

    public SheetLayer build() {
        return new SheetLayer(this);
    }
}
