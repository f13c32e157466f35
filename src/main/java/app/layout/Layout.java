package app.layout;

import app.character.PlayerCharacter;
import app.core.GameState;
import app.ui.LayoutRow;

/**
 * A fighter's bonus-effect layout: rows of content ids. queueAction starts one row, which then
 * shows its ids one per frame time beside its owner until it has played its repeats (or for
 * ever when it loops).
 */
public final class Layout {
    public static final float FRAME_TIME = 50.0f;

    public final PlayerCharacter owner;
    public final LayoutRow[] rows;
    public int activeRow = -1;
    public int target;
    public float time;

    public Layout(LayoutBuilder builder) {
        owner = builder.owner;
        rows = builder.rows.toArray(new LayoutRow[0]);
    }

    /** Starts row; target is the fighter it aims at (-1 for none); now restarts a playing row. */
    public void queueAction(int row, int target, boolean now) {
        if (row < 0 || row >= rows.length || (activeRow >= 0 && !now))
            return;
        activeRow = row;
        this.target = target;
        time = 0.0f;
    }

    public void update(float delta) {
        if (activeRow < 0)
            return;
        LayoutRow row = rows[activeRow];
        time += delta;
        if (!row.loop && time >= FRAME_TIME * row.ids.length * row.repeats)
            activeRow = -1;
    }

    /** The content id showing now, or -1. */
    public int currentId() {
        if (activeRow < 0)
            return -1;
        int[] ids = rows[activeRow].ids;
        return ids[(int) (time / FRAME_TIME) % ids.length];
    }

    public void draw() {
        int id = currentId();
        if (id >= 0 && owner != null)
            GameState.renderer.drawRegionFlipped(id, owner.physicsX.posX, owner.physicsX.posY, rows[activeRow].mirror, 1.0f);
    }
}
