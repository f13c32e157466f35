/* What a fighter's current action tells the computer opponent (Combatant): its phase, 2 once it recovers. */
package h3;

public interface ActionInfo {
    int getPhase();
}
