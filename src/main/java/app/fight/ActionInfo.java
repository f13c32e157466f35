/* What a fighter's current action tells the computer opponent (Combatant): its phase, 2 once it recovers. */
package app.fight;

public interface ActionInfo {
    int getPhase();
}
