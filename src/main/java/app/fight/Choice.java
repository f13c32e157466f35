/* A weighted pick of the computer fighter's next decision: pick() gives 1 to weights.length (Combatant.planAi). */
package app.fight;

import app.threads.BitReader;

public final class Choice {
    public final float[] weights;
    public final BitReader random;

    public Choice(BitReader random, float... weights) {
        this.random = random;
        this.weights = weights;
    }

    public int pick() {
        float sum = 0f;
        for (float w : weights) {
            sum += w;
        }
        float r = random.nextFloat() * sum;
        for (int i = 0; i < weights.length; i++) {
            if ((r -= weights[i]) < 0f) {
                return i + 1;
            }
        }
        return weights.length;
    }
}
