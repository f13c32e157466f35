package app.tiles;

/** The character tiles: tile n stands on arena n, the tiles past the last arena starting over. */
public final class Tiles {
    public static final int ARENA_COUNT = 9;

    private Tiles() {
    }

    public static int lookup(byte tile) {
        return tile % ARENA_COUNT;
    }
}
