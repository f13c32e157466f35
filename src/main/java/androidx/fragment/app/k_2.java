/*
 * Builds a timer group of the computer fighter (Combatant.init): a() hands the Timers gathered in a over
 * as a FlagArray's values and empties a for the next group.
 */
package androidx.fragment.app;

import java.util.ArrayList;

import util.FlagArray;
import y1.Timer;

public final class k_2 {
    public ArrayList<Timer> a;

    public FlagArray a() {
        FlagArray group = new FlagArray(a.toArray(new Timer[0]));
        a.clear();
        return group;
    }
}
