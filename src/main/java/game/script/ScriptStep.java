/*
 * One step of a computer move script (see ScriptPlayer and Combatant). type 0 approaches (startDodge
 * with arg and value), type 1 acts on the fighter (frame) and waits by kind, type 2 only waits. kind 1
 * holds while the fighter is in frame, 3 waits value ms, 4 waits until in range of distanceThresholds[arg],
 * 5 waits a random time from table[row][sizeClass]. trigger says what ends a type-1 step from outside: 1 an
 * input, 2 a hit on targetId, 4 an input, 5 nothing.
 */
package game.script;

public final class ScriptStep {
    /** Base random waits in ms by row and difficulty (sizeClass 0 to 5); harder waits less. */
    public static final float[][] table = {
            {600f, 500f, 400f, 320f, 250f, 200f},
            {400f, 340f, 280f, 220f, 170f, 120f},
            {300f, 250f, 200f, 160f, 120f, 90f},
            {200f, 170f, 140f, 110f, 80f, 60f}};
    /** How far a random wait may stretch, by difficulty. */
    public static final float[] scales = {0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f};

    public int type;
    public int kind;
    public int trigger;
    public int frame;
    public int arg;
    public float value;
    public int row;
    public int targetId;
    public boolean looping;
    public boolean done;
    public boolean started;
}
