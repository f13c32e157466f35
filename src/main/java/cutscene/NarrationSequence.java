package cutscene;

import app.story2.StoryScene;
import sequence.Sequence;

/** A narrated sequence: captions over a backdrop (story.NarrationScript). */
public class NarrationSequence extends Sequence {
    public NarrationSequence() {
    }

    /**
     * The narration the scene names by itself (Hitan's, sequence 11). Its pages are in
     * app/story/StoryScene2, which is not joined (see the README), so it has none and ends at once.
     */
    public NarrationSequence(StoryScene scene) {
        owner = scene;
    }
}
