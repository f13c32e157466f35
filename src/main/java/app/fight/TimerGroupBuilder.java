/*
 * Builds a timer group of the computer fighter (Combatant.init): build() hands the Timers gathered in
 * timers over as a FlagArray's values and empties timers for the next group.
 */
package app.fight;

import java.util.ArrayList;

import util.FlagArray;

public final class TimerGroupBuilder {
    public ArrayList<Timer> timers;

    public FlagArray build() {
        FlagArray group = new FlagArray(timers.toArray(new Timer[0]));
        timers.clear();
        return group;
    }
}
