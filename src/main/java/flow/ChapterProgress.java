package flow;

/** The furthest story chapter reached (-1 before the first). */
public final class ChapterProgress {
    public static int reached = -1;

    public static void reach(int chapter) {
        reached = Math.max(reached, chapter);
    }
}
