/*
 * The computer's fighter (any control mode but 0): a Combatant at the round's difficulty (DIFFICULTY_n,
 * 0 to 5; higher plans more often, aims closer and passes its gates more often) playing the moves of
 * Fight/Moves.txt.
 */
package app.fight;

public final class ComputerCombatant extends Combatant {
    public ComputerCombatant(int difficulty) {
        super(Math.max(0, Math.min(5, difficulty)), 1);
        loadData(readAsset("Fight/Moves.txt"));
    }
}
