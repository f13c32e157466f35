/*
 * A use counter of the computer fighter (Combatant): each use adds step, the value drains by decayRate
 * per ms, and reaching limit marks it saturated until it has drained to zero.
 */
package app.fight;

public final class Timer {
    public final float step;
    public final float decayRate;
    public final float limit;
    public final int id;
    public final String name;
    public float value;
    public boolean saturated;

    public Timer(float step, float decayRate, float limit, int id, String name) {
        this.step = step;
        this.decayRate = decayRate;
        this.limit = limit;
        this.id = id;
        this.name = name;
    }
}
