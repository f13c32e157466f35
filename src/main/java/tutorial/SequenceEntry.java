package tutorial;

/** The match a guided tutorial category is played in: the two fighters and the stage. */
public class SequenceEntry {
    public final int fighterOne, fighterTwo, stage;

    public SequenceEntry(int fighterOne, int fighterTwo, int stage) {
        this.fighterOne = fighterOne;
        this.fighterTwo = fighterTwo;
        this.stage = stage;
    }
}
