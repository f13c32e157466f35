package flow;

import app.core.GameState;

/** The furthest story chapter reached (-1 before the first), kept in the player's profile. */
public final class ChapterProgress {
    public static int reached = -1;

    public static void reach(int chapter) {
        reached = Math.max(reached, chapter);
        GameState.profile.values.put("chapter", reached);
    }
}
