/*
 * A behaviour profile of the computer fighter (Combatant.stateSets): the odds of each reaction, one gate
 * per lane (difficulty / 2; harder lanes pass more often), block odds per guard level, and the weights of
 * the planAi decision (1 approach, 2 back off, 3 burst charge, 4 a move), also after a dodge (reversal).
 */
package app.fight;

import app.threads.BitReader;
import input.Controller;

public final class StateSet {
    public final Controller owner;
    public final Gate[] reaction, airRecover, followUp, assist, airAttack, dash, longStep, blockVariant,
            counterAttack, grab, burst, counter, dodge;
    public final Gate[][] block = new Gate[3][];
    public final Choice[] actionChoice = new Choice[3], reversalChoice = new Choice[3];
    private final BitReader random;

    public StateSet(Combatant owner) {
        this.owner = owner;
        this.random = owner.random;
        reaction = gates(0.5f);
        airRecover = gates(0.05f);
        followUp = gates(0.4f);
        assist = gates(0.3f);
        airAttack = gates(0.3f);
        dash = gates(0.3f);
        longStep = gates(0.3f);
        blockVariant = gates(0.5f);
        counterAttack = gates(0.2f);
        grab = gates(0.3f);
        burst = gates(0.3f);
        counter = gates(0.3f);
        dodge = gates(0.2f);
        for (int lane = 0; lane < 3; lane++) {
            block[lane] = new Gate[]{gate(0.5f, lane), gate(0.5f, lane), gate(0.4f, lane), gate(0.3f, lane)};
            actionChoice[lane] = new Choice(random, 3f, 1f, 1f, 5f);
            reversalChoice[lane] = new Choice(random, 2f, 3f, 0f, 5f);
        }
    }

    private Gate[] gates(float chance) {
        return new Gate[]{gate(chance, 0), gate(chance, 1), gate(chance, 2)};
    }

    private Gate gate(float chance, int lane) {
        return new Gate(chance * (0.6f + 0.2f * lane), random);
    }
}
