package story;

import java.util.ArrayList;

import app.content.ContentListener;
import app.core.GameState;
import storyline.Page;

/** The pages of a story sequence and the content sheet (path) they are drawn from. */
public class Script implements ContentListener {
    public String path;
    /** The sheet's ids once loaded. */
    public int[] ids;
    public final ArrayList<Page> pages = new ArrayList<>();
    boolean requested;

    /** Requests the sheet once; pages wait for it before they play. */
    public void load() {
        if (path != null && !requested) {
            requested = true;
            GameState.resources.enqueue(path, path, this, (short) 0, false);
        }
    }

    @Override
    public void onContentReady(String name, int[] ids) {
        this.ids = ids;
    }

    public boolean isReady() {
        return path == null || ids != null;
    }

    public void addPage(Page page) {
        page.fadeIn = Math.max(page.fadeIn, 0f);
        page.fadeOut = Math.max(page.fadeOut, 0f);
        pages.add(page);
    }
}
