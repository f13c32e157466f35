package persist;

/**
 * Something whose runtime fields are saved and restored: write appends them to a DrawState and
 * read takes them back, in the same order, from the DrawBatch that state produced.
 */
public interface GameHost {
    DrawBatch read(DrawBatch batch);

    DrawState write(DrawState state);
}
