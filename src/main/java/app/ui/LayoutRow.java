package app.ui;

/**
 * One row of a fighter's bonus-effect layout: content ids shown one after another. The short
 * form repeats the row count times; the long form gives the row's three play flags (loop,
 * mirror, follow the fighter) and plays it once.
 */
public final class LayoutRow {
    public final int[] ids;
    public final int repeats;
    public final boolean loop, mirror, follow;

    public LayoutRow(int[] ids, int repeats) {
        this.ids = ids;
        this.repeats = repeats;
        loop = mirror = follow = false;
    }

    public LayoutRow(int[] ids, boolean loop, boolean mirror, boolean follow) {
        this.ids = ids;
        this.repeats = 1;
        this.loop = loop;
        this.mirror = mirror;
        this.follow = follow;
    }
}
