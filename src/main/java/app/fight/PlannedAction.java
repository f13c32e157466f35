/*
 * A move the computer fighter may choose (Combatant.chooseMove): its script id and name, kind 0 when its
 * leading approach steps are skipped, the range band it suits (0 close to 2 far, 3 any, 4 last resort),
 * its base weight and the score the Planner gives it for the current range band. stats.values says where
 * it may be used: 0 on the ground, 2 as a follow-up, 3 in the air; 8 not while punishing spam.
 */
package app.fight;

public final class PlannedAction {
    public byte moveId;
    public String name;
    public int kind;
    public byte band;
    public float weight;
    public float score;
    public boolean conditional;
    public boolean chainable;
    public final ActionStats stats = new ActionStats();

    public static final class ActionStats {
        public final float[] values = new float[9];
    }
}
