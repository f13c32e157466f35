package cutscene;

import sequence.Sequence;

/** A narrated sequence: captions over a backdrop (story.NarrationScript). */
public class NarrationSequence extends Sequence {
    public NarrationSequence() {
    }
}
