/* One odds gate of a computer fighter's StateSet: roll() passes when a random draw is at most chance. */
package app.fight;

import app.threads.BitReader;

public final class Gate {
    public float chance;
    public final BitReader random;

    public Gate(float chance, BitReader random) {
        this.chance = chance;
        this.random = random;
    }

    public boolean roll() {
        return random.nextFloat() <= chance;
    }
}
