package tutorial;

/**
 * One row per guided tutorial category (Basics, Specials, Advanced, Techs), indexed by the
 * category menu's selection. Every row uses the tutorial setup the training menu itself gives:
 * fighter 2 against fighter 6 on stage 0.
 */
public final class SequenceTable {
    public static final SequenceEntry[] entries = {
            new SequenceEntry(2, 6, 0), new SequenceEntry(2, 6, 0), new SequenceEntry(2, 6, 0), new SequenceEntry(2, 6, 0)};

    private SequenceTable() {
    }
}
